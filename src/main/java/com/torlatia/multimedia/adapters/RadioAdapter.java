/*
 * RecyclerView adapter that shows RadioItems through RadioViewHolder and gives every holder the
 * same action command. It remembers each holder it has bound. hideControlsPanelForOthers uses that
 * set to collapse the controls on every row except the ones whose title matches the given item.
 */
package com.torlatia.multimedia.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlatia.multimedia.R;
import com.torlatia.multimedia.objects.RadioItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RadioAdapter extends RecyclerView.Adapter<RadioViewHolder>{

    private List<RadioItem> mItemsSource = new ArrayList<>();
    private IActionCommand<RadioItem> mActionCommand;
    /**
     * Holders are only added, never removed, and each is matched by the item it was last bound to.
     */
    private Set<RadioViewHolder> mBoundViewHolders = new HashSet<>();

    public RadioAdapter(IActionCommand<RadioItem> actionCommand) {
        this.mActionCommand = actionCommand;
    }

    /**
     * Appends in iteration order and refreshes the whole list; a null argument changes nothing.
     */
    public void add(Iterable<RadioItem> items) {
        if(items != null) {
            for (RadioItem item : items) {
                mItemsSource.add(item);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio,parent,false);
        return new RadioViewHolder(view,mActionCommand);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        if(!isEmpty()) {
            mBoundViewHolders.add(holder);
            holder.onBindViewHolder(mItemsSource.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mItemsSource != null ? mItemsSource.size():0;
    }

    public boolean isEmpty() {
        return  getItemCount() == 0;
    }

    public void hideControlsPanelForOthers(RadioItem radioItem) {
        for(RadioViewHolder holder : mBoundViewHolders) {
            // Matching is by title with equals, so every row sharing that title stays open.
            if(!holder.mRadioItem.mTitle.equals(radioItem.mTitle)) {
                holder.hideControlsPanel();
            }
        }
    }

}
