/*
 * Exercises RadioAdapter in a RecyclerView on a bare activity. Three rows show their texts, and
 * clicking a row swaps its text panel for its playing controls. Play and stop each recolor the row
 * and pass the row's item to the command given to the constructor. hideControlsPanelForOthers
 * closes every other row, and rebinding an open, playing row resets it.
 */
package com.torlatia.multimedia.adapters;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.objects.RadioItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioAdapterTest {

    /**
     * Builds an item whose motto and playing texts are made from its title, so the shown texts can
     * be matched to their row.
     */
    static RadioItem item(String title) {
        RadioItem item = new RadioItem();
        item.mTitle = title;
        item.mMotto = "motto " + title;
        item.mPlaying = "playing " + title;
        item.mThumbnailResourceId = R.drawable.kaliente_logo;
        return item;
    }

    @Test
    public void rowsRevealControlsRunTheCommandAndHideOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RadioItem> executed = new ArrayList<>();
        RadioAdapter adapter = new RadioAdapter(executed::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<RadioItem> items = Arrays.asList(item("A"), item("B"), item("C"));
        adapter.add(items);
        // Lets posted layout passes run, so the three rows are attached before they are counted.
        AppHost.waitFor(Duration.ofMillis(100));

        assertEquals(3, list.getChildCount());
        // shownTexts skips hidden views and empty texts, in layout order. So each row contributes
        // exactly its title, motto and playing text.
        assertEquals(Arrays.asList("A", "motto A", "playing A", "B", "motto B", "playing B", "C", "motto C", "playing C"),
                AppHost.shownTexts(activity));
        View[] rows = {list.getChildAt(0), list.getChildAt(1), list.getChildAt(2)};
        // Each click opens that row. The other rows' states are not checked until
        // hideControlsPanelForOthers below.
        for (View row : rows) {
            row.performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.playing_controls).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.text_panel).getVisibility());
        }

        rows[1].findViewById(R.id.btn_play).performClick();
        assertEquals(activity.getColor(R.color.background_selected), ((ColorDrawable) rows[1].getBackground()).getColor());
        rows[1].findViewById(R.id.btn_stop).performClick();
        assertEquals(activity.getColor(R.color.background_stations), ((ColorDrawable) rows[1].getBackground()).getColor());
        // Both play and stop passed row 1's item to the command, so executed holds that item
        // twice.
        assertEquals(Arrays.asList(items.get(1), items.get(1)), executed);

        // Keeps row 1 open and closes rows 0 and 2. Row 0 also gets its text panel and normal
        // background back.
        adapter.hideControlsPanelForOthers(items.get(1));
        assertEquals(View.GONE, rows[0].findViewById(R.id.playing_controls).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.playing_controls).getVisibility());
        assertEquals(View.GONE, rows[2].findViewById(R.id.playing_controls).getVisibility());
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.text_panel).getVisibility());
        assertEquals(activity.getColor(R.color.background_stations), ((ColorDrawable) rows[0].getBackground()).getColor());

        // An open, playing row recycled for another radio starts closed and stopped.
        rows[1].findViewById(R.id.btn_play).performClick();
        // Binding row 1's holder to position 2 directly stands for recycling. onBindViewHolder
        // must reset what the clicks set, because the holder keeps its views' state.
        adapter.onBindViewHolder((RadioViewHolder) list.getChildViewHolder(rows[1]), 2);
        assertEquals(View.GONE, rows[1].findViewById(R.id.playing_controls).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.text_panel).getVisibility());
        assertEquals(activity.getColor(R.color.background_stations), ((ColorDrawable) rows[1].getBackground()).getColor());
        // The play button must show the play image again, checked by the resource id its drawable
        // was created from.
        assertEquals(R.drawable.play, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) rows[1].findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId());
    }
}
