/*
 * Robolectric tests that reach the privacy page the way a user does, from the home drawer, and
 * check what its WebView loads, the screen-view event it logs, and how its view model reports
 * empty content and server errors. Before each test, setUp starts the stub server, clears the
 * recorded analytics events and binds the bound service. openPrivacy drives the home screen and
 * returns the activity its tap launched. await runs the main looper until a condition holds.
 */
package com.torlatia.multimedia.view.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.model.error.ErrorSimple;
import com.torlatia.multimedia.viewmodel.WebContentViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        FirebaseAnalytics.EVENTS.clear();
        AppHost.bindBoundService();
    }

    /**
     * Each round runs the main looper's pending tasks and then sleeps 20 ms, for up to 500 rounds,
     * because the content arrives from other threads. The final assert fails the test if the
     * condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static WebViewActivity openPrivacy() throws Exception {
        HomeActivity home = HomeDrawerTest.launchHome();
        HomeDrawerTest.openDrawer(home);
        home.findViewById(R.id.option_privacy).performClick();
        // The cast throws ClassCastException if the privacy option starts anything other than a
        // WebViewActivity.
        return (WebViewActivity) AppHost.followNextActivity();
    }

    @Test
    public void privacyOptionShowsFirstEntryWithoutOptOutAndArrowGoesBack() throws Exception {
        WebViewActivity page = openPrivacy();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view_content));
        await(() -> web.getLastLoadDataWithBaseURL() != null);

        String html = web.getLastLoadDataWithBaseURL().data; // as given: no '#' or '%' read as URL syntax
        assertTrue(html, html.contains("Aviso de privacidad"));
        assertFalse(html.contains("#naioptout") || html.contains("Usamos cookies"));
        // Only the last event is read, so the screen view must be the most recent event logged
        // since setUp cleared the list.
        FirebaseAnalytics.LoggedEvent last = FirebaseAnalytics.EVENTS.get(FirebaseAnalytics.EVENTS.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SCREEN_VIEW, last.name);
        assertEquals("Privacy", last.params.getString(FirebaseAnalytics.Param.SCREEN_NAME));

        HomeDrawerTest.tapNavigation(page.findViewById(R.id.toolbar));
        // Tapping the toolbar's navigation icon must finish the page rather than open another
        // screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyListLeavesPageAndServerErrorReachesErrorLiveData() throws Exception {
        WebViewActivity page = openPrivacy();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view_content));
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL shown = web.getLastLoadDataWithBaseURL();

        WebContentViewModel model = page.viewModel;
        model.readWebContent("unknown");
        // With the "unknown" subtype the content arrives empty. assertSame on the same load object
        // then proves the page started no new load and kept what it showed.
        await(() -> model.getWebContent().getValue().getData().isEmpty());
        assertSame(shown, web.getLastLoadDataWithBaseURL());

        // With an empty subtype the stub server answers 400 "Missing parameter: subtype". That
        // answer must reach getError as an ErrorSimple instead of the content LiveData.
        model.readWebContent("");
        await(() -> model.getError().getValue() != null);
        ErrorSimple error = (ErrorSimple) model.getError().getValue();
        assertEquals(Integer.valueOf(400), error.getCode());
        assertEquals("Missing parameter: subtype", error.getMessage());
    }
}
