/*
 * Tests HomeActivity's side drawer links and its in-app rating prompt. Before each test the
 * recorded Firebase events are cleared and AppHost binds the bound service; launchHome starts a
 * new HomeActivity every time it is called. The drawer opens through the toolbar's navigation
 * button, and settle steps the clock and calls computeScroll so the slide completes. Rating state
 * is two yyyy-MM-dd dates in ImagenRadioPreferences, install and last request, which the tests set
 * relative to today through daysAgo.
 */
package com.torlatia.multimedia.view.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    private final SharedPreferences prefs =
            AppHost.app().getSharedPreferences("ImagenRadioPreferences", 0);

    @Before
    public void setUp() {
        FirebaseAnalytics.EVENTS.clear();
        AppHost.bindBoundService();
    }

    static HomeActivity launchHome() {
        return AppHost.launch(HomeActivity.class, new Intent(AppHost.app(), HomeActivity.class));
    }

    /** Taps the toolbar's navigation button (menu icon on Home, back arrow on WebViewActivity). */
    static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton child of the toolbar; the navigation button is among them.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    static void openDrawer(HomeActivity home) {
        tapNavigation(home.findViewById(R.id.toolbar));
        settle(home);
    }

    /** Runs the drawer's slide as frames would: no frames are drawn under Robolectric. */
    static void settle(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Forty steps of 20 ms give 800 ms of clock, with computeScroll after each so the drawer's
        // scroller moves on.
        for (int i = 0; i < 40; i++) {
            AppHost.waitFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        // Formats today minus the given days in the same yyyy-MM-dd form the preferences hold;
        // daysAgo(0) is today.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private boolean rateLogged() {
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.EVENTS) {
            // A rating counts as logged when a SELECT_ITEM event has the item name Rate.
            if (e.name.equals(FirebaseAnalytics.Event.SELECT_ITEM)
                    && "Rate".equals(e.params.getString(FirebaseAnalytics.Param.ITEM_NAME))) return true;
        }
        return false;
    }

    @Test
    public void drawerLinksOpenTheirPagesAndCloseTheDrawer() {
        // Only a browser is installed: fb:// resolves to nothing, as on a phone without Facebook.
        shadowOf(AppHost.app()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(AppHost.app().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registers one activity that handles https VIEW intents; with activity checks on, only
        // intents it matches can start.
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);

        HomeActivity home = launchHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        int[] buttons = {R.id.btn_web, R.id.btn_facebook, R.id.btn_twitter, R.id.btn_youtube};
        String[] urls = {"https://www.radio.example/",
                "https://www.facebook.com/pages/Example-Page/000000000000000",
                "https://twitter.com/ExampleAccount", "https://www.youtube.com/user/ExampleChannel"};
        for (int i = 0; i < buttons.length; i++) {
            openDrawer(home);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            home.findViewById(buttons[i]).performClick();
            // Each button starts exactly one VIEW activity with its URL and no second one, then
            // the drawer closes.
            Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
            assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
            settle(home);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void rateOptionRunsReviewFlowThenLogsAndRestartsInterval() {
        // Three days since install and since the last request is inside the 7-day interval, so
        // launch asks nothing; the drawer's rate option asks anyway.
        prefs.edit().putString("DATE_INSTALL", daysAgo(3)).putString("DATE_RATE_REQUEST", daysAgo(3)).commit();
        HomeActivity home = launchHome();
        assertFalse(rateLogged());

        openDrawer(home);
        home.findViewById(R.id.option_value_app).performClick();
        // The review flow finishes after the click returns, so 100 ms of clock passes before
        // checking that Rate was logged and the request date was reset to today.
        AppHost.waitFor(Duration.ofMillis(100));

        assertTrue(rateLogged());
        assertEquals(daysAgo(0), prefs.getString("DATE_RATE_REQUEST", null));
    }

    @Test
    public void launchAsksForRatingOnlyWhenTheIntervalHasPassed() {
        // First launch: both dates recorded, nothing asked.
        launchHome();
        assertEquals(daysAgo(0), prefs.getString("DATE_INSTALL", null));
        assertEquals(daysAgo(0), prefs.getString("DATE_RATE_REQUEST", null));
        assertFalse(rateLogged());

        // {days since install, days since last request, asked?}: 7 before day 30, 14 from day 30,
        // 30 from day 60, each just before and just after.
        int[][] cases = {{29, 6, 0}, {29, 7, 1}, {30, 13, 0}, {30, 14, 1}, {59, 14, 1},
                {60, 29, 0}, {60, 30, 1}};
        // Each case writes both dates and launches a fresh Home; when asked, the request date
        // becomes today, otherwise it keeps its value. For example 29/7 is under 30 days since
        // install, so the 7-day interval applies and 7 days is enough, while 30/13 falls under the
        // 14-day interval and is not asked.
        for (int[] c : cases) {
            String label = c[0] + "/" + c[1];
            FirebaseAnalytics.EVENTS.clear();
            prefs.edit().putString("DATE_INSTALL", daysAgo(c[0]))
                    .putString("DATE_RATE_REQUEST", daysAgo(c[1])).commit();
            launchHome();
            assertEquals(label, c[2] == 1, rateLogged());
            assertEquals(label, daysAgo(c[2] == 1 ? 0 : c[1]), prefs.getString("DATE_RATE_REQUEST", null));
        }
    }
}
