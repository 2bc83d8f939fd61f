/*
 * Checks MainActivity's navigation drawer, the screens its rows open, the external links they
 * start, and the notification opt-in prompt shown on first start. Each test builds the activity,
 * answers the prompt, then taps drawer rows or menu items; settle runs after each tap so the
 * drawer animation ends before any assertion. Analytics event lists and the push tag and alias
 * holders are static, so they are reset before each test. The h800dp qualifier gives a screen tall
 * enough for every drawer row to have a child view to click.
 */
package com.torlatia.multimedia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;

import com.appoxee.asyncs.alias.AliasInvocationClass;
import com.appoxee.asyncs.tags.TagsInvocationClass;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // all eight drawer rows laid out
public class MainActivityTest {

    @Before
    public void clear() {
        FlurryAgent.EVENTS.clear();
        EasyTracker.getTracker().events.clear();
        TagsInvocationClass.reset();
        AliasInvocationClass.reset();
    }

    /** Lets the clock run and draws frames, so the drawer's slide runs to its end. */
    static void settle() {
        // Ten steps of 50 ms let half a second of clock pass, with a draw of the whole view tree
        // after each step.
        for (int i = 0; i < 10; i++) {
            AppHost.waitFor(Duration.ofMillis(50));
            MainActivity.mDrawerLayout.getRootView().draw(new Canvas(Bitmap.createBitmap(320, 800, Bitmap.Config.ARGB_8888)));
        }
    }

    static void tapRow(MainActivity a, int row) {
        ListView list = a.findViewById(R.id.drawer);
        // performItemClick needs the row's child view, which exists only if the row was laid out;
        // the row index serves as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
    }

    static void menu(MainActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        settle();
    }

    static void answerPrompt(int button) {
        // Clicks a button of the newest alert dialog, given as an AlertDialog.BUTTON_* constant,
        // then settles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    static boolean upShown(MainActivity a) {
        // True when the action bar shows the up arrow, which the tests expect on every screen
        // other than the radios list.
        return (a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    static Object shown(MainActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.content_frame).getClass();
    }

    static String nextView(MainActivity a) {
        // Data URI of the next started activity; reading it removes that activity from the queue.
        return shadowOf(a.getApplication()).getNextStartedActivity().getDataString();
    }

    static boolean drawerOpen() {
        return MainActivity.mDrawerLayout.isDrawerOpen(MainActivity.mDrawerList);
    }

    @Test
    public void drawerRowsOpenStoreScreensAndLinksAndLogEach() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Accepting the prompt registers the device tag and alias and stores isActive in
        // preferences_appoxee.
        answerPrompt(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("test_tag"), TagsInvocationClass.getDeviceTags());
        assertEquals("android_test", AliasInvocationClass.getDeviceAlias());
        assertTrue(a.getSharedPreferences("preferences_appoxee", 0).getBoolean("isActive", false));
        // Opens the drawer so its rows are among the shown texts; the last nine are the eight rows
        // and the toggle's OFF label.
        menu(a, R.id.toggle_button);
        List<String> texts = AppHost.shownTexts(a);
        assertEquals(Arrays.asList("Valorar app", "Información", "Política de privacidad", "Aviso legal", "Síguenos en Facebook",
                "Síguenos en Twitter", "Síguenos en YouTube", "Notificaciones", "OFF"), texts.subList(texts.size() - 9, texts.size()));

        // No store app: the market intent fails and the web store page opens instead.
        shadowOf(a.getApplication()).checkActivities(true);
        String store = "http://play.google.com/store/apps/details?id=com.torlatia.multimedia";
        // Only the web store URL resolves, so with activity checks on, the market intent is
        // refused and the app falls back to the web page.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), new ResolveInfo());
        tapRow(a, 0);
        assertEquals(store, nextView(a));
        // Checks are turned off again so the link rows can start their activities without a
        // registered resolver.
        shadowOf(a.getApplication()).checkActivities(false);
        tapRow(a, 4);
        assertEquals(a.getString(R.string.URL_facebook), nextView(a));
        tapRow(a, 5);
        assertEquals(a.getString(R.string.URL_twitter), nextView(a));
        tapRow(a, 6);
        assertEquals(a.getString(R.string.URL_youtube), nextView(a));

        // Rows 1 to 3 open these fragments in order; each is left by up (rows 1 and 3) or back
        // (row 2), returning to the radios list without finishing the activity.
        Class<?>[] screens = {FragmentInfo.class, FragmentPrivacy.class, FragmentLegal.class};
        for (int row = 1; row <= 3; row++) {
            tapRow(a, row);
            assertEquals(screens[row - 1], shown(a));
            assertTrue(upShown(a));
            if (row == 1) {
                assertTrue(AppHost.shownTexts(a).contains(a.getString(R.string.text_info)));
                // The Info screen's two logos each open their own site.
                a.findViewById(R.id.img_samsung).performClick();
                assertEquals("http://www.partner.example/", nextView(a));
                a.findViewById(R.id.img_torravio).performClick();
                assertEquals("http://www.developer.example/", nextView(a));
            } else if (row == 2) {
                WebView page = a.findViewById(R.id.web_legal);
                // The privacy screen loads its HTML into a WebView with a base URL; the test only
                // checks that the heading is in the loaded data.
                assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>Aviso de privacidad</h2>"));
            } else {
                assertTrue(AppHost.shownTexts(a).contains(a.getString(R.string.text_avisoLegal)));
            }
            if (row == 2) a.onBackPressed(); else menu(a, android.R.id.home);
            settle();
            assertEquals(FragmentRadios.class, shown(a));
            assertFalse(upShown(a));
            assertFalse(a.isFinishing());
        }

        // Each tapped row logs one Flurry event in tap order and leaving a screen logs none; the
        // other tracker records the same seven.
        assertEquals(Arrays.asList("Navegación/Valorar App", "Navegación/Seguir en Facebook", "Navegación/Seguir en Twitter",
                "Navegación/Seguir en YouTube", "Navegación/Información", "Navegación/Política de Privacidad",
                "Navegación/Aviso Legal"), FlurryAgent.EVENTS);
        assertEquals(7, EasyTracker.getTracker().events.size());
        assertEquals("Navegación/Aviso Legal//0", EasyTracker.getTracker().events.get(6).toString());
    }

    @Test
    public void activeRowOnlyClosesTheDrawerAndTheToggleItemOpensAndClosesIt() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPrompt(AlertDialog.BUTTON_POSITIVE);
        menu(a, R.id.toggle_button);
        // The toggle item opens the drawer and a second press closes it.
        assertTrue(drawerOpen());
        menu(a, R.id.toggle_button);
        assertFalse(drawerOpen());

        tapRow(a, 1);
        menu(a, R.id.toggle_button);
        // Tapping the row of the screen already shown only closes the drawer: no second event and
        // still one back-stack entry.
        tapRow(a, 1);
        assertFalse(drawerOpen());
        assertEquals(Collections.singletonList("Navegación/Información"), FlurryAgent.EVENTS);
        assertEquals(1, a.getFragmentManager().getBackStackEntryCount());

        // Back with the drawer open only closes it; the screen stays.
        menu(a, R.id.toggle_button);
        a.onBackPressed();
        settle();
        assertFalse(drawerOpen());
        assertEquals(FragmentInfo.class, shown(a));
    }

    @Test
    public void notificationsPromptOnceAndTheDrawerToggleFollowsTheChoice() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Declining the prompt leaves the toggle unchecked; clicking it later turns notifications
        // on with the same tag and alias as accepting.
        answerPrompt(AlertDialog.BUTTON_NEGATIVE);
        ToggleButton toggle = c.get().findViewById(R.id.tgBtn_notifications);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        settle();
        assertEquals(Collections.singletonList("test_tag"), TagsInvocationClass.getDeviceTags());
        assertEquals("android_test", AliasInvocationClass.getDeviceAlias());

        ShadowAlertDialog.reset();
        // The recreated activity shows no prompt a second time, and the toggle reflects the stored
        // choice.
        c.recreate();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        toggle = c.get().findViewById(R.id.tgBtn_notifications);
        assertTrue(toggle.isChecked());
        // Turning the toggle off clears the tags and alias and stores isActive as false.
        toggle.performClick();
        settle();
        assertEquals(Collections.emptyList(), TagsInvocationClass.getDeviceTags());
        assertNull(AliasInvocationClass.getDeviceAlias());
        assertFalse(c.get().getSharedPreferences("preferences_appoxee", 0).getBoolean("isActive", true));
    }
}
