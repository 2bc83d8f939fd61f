/*
 * Drives the SmartAdServer singleton through SASMainActivity and SASSecondActivity, and reads
 * requests and answers from lines logged under the SASStandIn tag. The controller and the
 * SASV2Configurations fields are static, so they carry over between tests. setUp resets the
 * timings, and tearDown destroys the controller while it still has a timer. The timer thread runs
 * in real time while Robolectric's main looper is paused, so until() sleeps and idles the looper
 * in turns.
 */
package com.cyvitra.sasv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyvitra.sasv2.controls.SASV2Banner;
import com.cyvitra.sasv2.controls.SASV2Interstitial;
import com.cyvitra.sasv2.testActivity.SASMainActivity;
import com.cyvitra.sasv2.testActivity.SASSecondActivity;
import com.torlatia.multimedia.AppHost;
import com.torravio.smartadserverv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** SASMainActivity over SmartAdServer, SASSecondActivity, and SASV2Configurations. */
@RunWith(RobolectricTestRunner.class)
public class SmartAdServerTest {

    /**
     * The completion line for the banner request with these ids. Counting it marks the end of one
     * banner cycle.
     */
    private static final String BANNER_DONE = "request (47728, 325743, 20444) completed";

    @Before
    public void setUp() {
        SASV2Configurations.enableLogSAS(); // the stand-in logs each request and its answer
        // Both values are static and one test lowers INTER_INTERVAL, so they are set again before
        // each test.
        SASV2Configurations.WAITING_TIME = 1500;
        SASV2Configurations.INTER_INTERVAL = 30000;
    }

    @After
    public void tearDown() {
        // Destroying the controller stops its timer thread, as the first test checks with join.
        // Without this, the thread would run on into the next test.
        if (SmartAdServer.getInstance().getTimer() != null) SmartAdServer.getInstance().onDestroy();
    }

    /** Stand-in log lines containing text. */
    private static int count(String text) {
        // Counts the matching lines logged under SASStandIn so far, so expected counts are running
        // totals within a test.
        return (int) ShadowLog.getLogsForTag("SASStandIn").stream().filter(l -> l.msg.contains(text)).count();
    }

    /** Runs the main looper while the timer thread works, for at most 10 s. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 passes of 10 ms. Each sleep gives the timer thread real time, and each
        // idle runs what that thread posted to the main looper. The assert fails the test if done
        // is still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static SASControlType active() {
        return SmartAdServer.getInstance().getActiveControl().getType();
    }

    private static void back(android.app.Activity a) {
        // Both events are sent because Activity calls onBackPressed from onKeyUp only for a back
        // key whose down it tracked.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainScreenRotatesBannerToVideoOrInterstitialAndBackClosesIt() throws Exception {
        // Lowered so that a video or interstitial follows the first banner within the test.
        SASV2Configurations.INTER_INTERVAL = 100;
        ActivityController<SASMainActivity> main = Robolectric.buildActivity(SASMainActivity.class).setup();
        SASMainActivity a = main.get();
        SmartAdServer sas = SmartAdServer.getInstance();
        // The controller's smartView sits in the activity's content frame, with a banner as its
        // first child.
        assertSame(a.findViewById(android.R.id.content), sas.smartView.getParent());
        assertTrue(sas.smartView.getChildAt(0) instanceof SASV2Banner);
        assertEquals(SASControlType.BANNER, active());
        until(() -> count(BANNER_DONE) == 1); // shown, loaded, hidden after its wait, rotated
        assertEquals(1, count("loadAd(47728, 325743, 20444)"));
        SASControlType next = active();
        assertNotEquals(SASControlType.BANNER, next);
        // The last id of the expected request depends on the type the rotation chose, as this
        // ternary picks it.
        String format = next == SASControlType.VIDEO ? "20446" : "20445";
        until(() -> count("request (47728, 325743, " + format + ") completed") == 1
                && sas.getActiveControl().isShowing());
        SASV2Configurations.INTER_INTERVAL = 30000; // no further show during the rest

        back(a); // closes the showing ad; the interstitial hands over after its 5 s countdown
        AppHost.waitFor(Duration.ofSeconds(6));
        // The controller consumes the first back, so the activity stays. The second back, with
        // only the banner left, finishes it.
        assertFalse(a.isFinishing());
        assertEquals(SASControlType.BANNER, active());
        back(a);
        assertTrue(a.isFinishing());

        // The thread is kept before the lifecycle ends so it can be joined after destroy. It must
        // stop within 3 s.
        Thread timer = sas.getTimer();
        main.pause().stop().destroy();
        timer.join(3000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void failedLoadsAndMissingConnectionRotate() throws Exception {
        ActivityController<SASMainActivity> main = Robolectric.buildActivity(SASMainActivity.class).create();
        // Only create has run at this point, so the request made on resume already uses id 0 for
        // all three controls.
        SASV2Configurations.ID_BANNER = SASV2Configurations.ID_INTERSTICIAL = SASV2Configurations.ID_VIDEOBANNNER = 0;
        main.start().postCreate(null).resume().visible();
        until(() -> count("no ad to deliver") >= 3); // the banner is retried up to MAX_LOADING_INTENTS
        // The banner is tried three times, each failing, before the controller rotates away from
        // it.
        assertEquals(3, count("loadAd(47728, 325743, 0)"));
        assertNotEquals(SASControlType.BANNER, active());
        until(() -> count("no ad to deliver") >= 4); // a video/interstitial is not retried
        // One request more in all: the other control is tried once, then the banner is active
        // again.
        assertEquals(4, count("loadAd("));
        assertEquals(SASControlType.BANNER, active());

        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionManager.isConnectingToInternet returns false, so the
        // control is passed over without sending a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        until(() -> active() != SASControlType.BANNER); // skipped without a request
        assertEquals(4, count("loadAd("));
        // After the skip, getLastCreativeShowed still reports the banner.
        assertEquals(SASControlType.BANNER, SmartAdServer.getInstance().getLastCreativeShowed());
    }

    @Test
    public void buttonOpensSecondScreenWhereAdsGoOnAndTheTypeIsKept() throws Exception {
        ActivityController<SASMainActivity> main = Robolectric.buildActivity(SASMainActivity.class).setup();
        SmartAdServer sas = SmartAdServer.getInstance();
        // Sleeps without idling the main looper, so whatever the timer thread posted stays queued
        // until after the click.
        for (int i = 0; i < 1000 && count("loadAd(") == 0; i++) Thread.sleep(10); // banner requested
        main.get().findViewById(R.id.btnActivity).performClick(); // before the answer arrives
        // Platform order: the first screen pauses, the second is created and resumed, and only
        // then does the first stop. SASSecondActivity's host checks rely on this order.
        main.pause();
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        ActivityController<SASSecondActivity> second = Robolectric.buildActivity(SASSecondActivity.class, intent).setup();
        main.stop();
        assertSame(second.get(), sas.activity);
        assertSame(second.get().findViewById(android.R.id.content), sas.smartView.getParent());
        // A banner whose context is the second activity shows that the controls were rebuilt
        // there.
        assertSame(second.get(), sas.smartView.getChildAt(0).getContext()); // a new banner
        until(() -> count(BANNER_DONE) == 1); // the banner loads on the second screen and rotates
        SASControlType next = active();
        assertNotEquals(SASControlType.BANNER, next);

        // Going back in platform order: the second screen pauses and the first restarts and takes
        // over. Then the second stops and is destroyed, and it skips the controller because it is
        // no longer the host.
        second.pause();
        main.restart().resume();
        second.stop().destroy();
        assertSame(main.get(), sas.activity);
        assertSame(main.get().findViewById(android.R.id.content), sas.smartView.getParent());
        // The type chosen on the second screen survives the move back, and the timer thread keeps
        // running.
        assertEquals(next, active());
        assertTrue(sas.getTimer().isAlive());
    }

    @Test
    public void bannerHiddenWithNoRegisteredActivityStillHides() {
        SASV2Configurations.WAITING_TIME = 0;
        SASV2Banner banner = new SASV2Banner(AppHost.app());
        banner.setVisibility(View.VISIBLE);
        banner.hide(); // no screen has registered with the controller
        assertEquals(View.GONE, banner.getVisibility());
        ReflectionHelpers.setStaticField(SmartAdServer.class, "instance", null); // its hide time stays out of other tests
    }

    @Test
    public void configurationsSetInterstitialHeightPagesAndLogs() {
        Context c = AppHost.app();
        Resources r = c.getResources();
        // The interstitial height is a percentage of the display height, less the status bar while
        // SHOW_STATUSBAR is on.
        int h = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int bar = r.getDimensionPixelSize(r.getIdentifier("status_bar_height", "dimen", "android"));
        IntSupplier height = () -> new SASV2Interstitial(c).getMeasuredHeight();
        SASV2Configurations.setHeigthPercentInstertitial(1);
        SASV2Configurations.setHeigthPercentInstertitial(0);
        // The expected height is 1 %, so the 0 was ignored and the earlier 1 stays.
        assertEquals((h - bar) / 100, height.getAsInt());
        SASV2Configurations.setHeigthPercentInstertitial(50);
        SASV2Configurations.setHeigthPercentInstertitial(101);
        // The out-of-range 101 is ignored in the same way, leaving 50 %.
        assertEquals(50 * (h - bar) / 100, height.getAsInt());
        SASV2Configurations.SHOW_STATUSBAR = false;
        assertEquals(50 * h / 100, height.getAsInt());
        SASV2Configurations.SHOW_STATUSBAR = true;
        // Restores the default height, since the static value would carry over into other tests.
        SASV2Configurations.setDefaultHeigthInstertitial();

        SASV2Configurations.getListPages().add("home");
        // getListPages hands out the live list, so a page added through it can be removed again.
        assertTrue(SASV2Configurations.getListPages().remove("home"));
        SASV2Configurations.enableDebugMode();
        SASV2Log.d("SASV2Test", "on");
        // Debug mode lets SASV2Log reach android.util.Log, where ShadowLog records the line.
        assertEquals("on", ShadowLog.getLogsForTag("SASV2Test").get(0).msg);
    }
}
