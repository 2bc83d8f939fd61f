/*
 * End-to-end tests of the home screen under Robolectric, against the stub server: the station
 * slider, the play, mute and share buttons, and MediaPlayerBoundService's foreground notification
 * and audio-focus handling. Each test gets a freshly set-up HomeActivity and a bound service, and
 * both are torn down afterwards. Robolectric only records startService calls, so until() advances
 * the clock and hands each recorded intent to the service controller. When streamOverride is set,
 * until() swaps it in first. playing() and muted() read the drawable id stored as a button tag, so
 * they follow what the fragment shows, not the player.
 */
package com.torlatia.multimedia.view.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.model.RadiosData;
import com.torlatia.multimedia.model.entities.RadioStation;
import com.torlatia.multimedia.services.MediaPlayerBoundService;
import com.torlatia.multimedia.view.activities.home.HomeActivity;
import com.torlatia.multimedia.view.adapters.CardItemHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Home as its users run it: HomeActivity, the bound service it binds and starts, the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentFragmentTest {
    /**
     * Base of the stream URLs; tests append a file name and compare the result with the service's
     * current URL.
     */
    private static final String STREAM = "https://playerservices.streamtheworld.com/stream/";
    private ServiceController<MediaPlayerBoundService> service;
    private ActivityController<HomeActivity> screen;
    private HomeContentFragment home;
    /**
     * When set, replaces the service's stream URL just before each start command that until()
     * delivers, so a test can point playback at a file the server lacks.
     */
    private String streamOverride;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, before any test runs.
        stubserver.StubServer.start();
    }

    @Before
    public void launchHome() {
        FirebaseAnalytics.EVENTS.clear();
        // The LocalBroadcastManager singleton outlives a test: drop receivers of earlier tests' screens.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        service = AppHost.bindBoundService();
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.waitFor(Duration.ZERO);
        // Takes fragment index 0, so the test relies on the home content fragment being the first
        // fragment in HomeActivity.
        home = (HomeContentFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void closeHome() {
        // One test already destroys the screen itself, so the activity is driven down only while
        // it is still alive and is never destroyed twice.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        service.destroy();
    }

    /** Runs the clock (and the real loader threads) until done; starts the service when the app asks, as the system does. */
    private boolean until(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 100 ms of clock time plus 20 ms of real sleep, which gives
        // background loader threads real time to finish.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            AppHost.waitFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // At most one recorded start is delivered per round, so onStartCommand runs as it
            // would on a device. Every delivery uses startId 1.
            Intent started = shadowOf(AppHost.app()).getNextStartedService();
            if (started != null) {
                if (streamOverride != null) service.get().setMUrl(streamOverride);
                service.withIntent(started).startCommand(0, 1);
            }
        }
        return done.getAsBoolean();
    }

    private boolean playing() {
        // The Integer is boxed so equals compares against the tag object, which gives false while
        // no tag has been set.
        return Integer.valueOf(R.drawable.btn_pause).equals(home.binder.btnPlay.getTag());
    }

    private boolean muted() {
        return Integer.valueOf(R.drawable.btn_mute_on).equals(home.binder.btnMute.getTag());
    }

    private CardItemHolder card(int position) {
        // The first child of the ViewPager2 is its internal RecyclerView. The holder comes back
        // null when that position is not laid out.
        return (CardItemHolder) ((RecyclerView) home.binder.sliderStations.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /** Taps a button of the notification: its PendingIntent goes to MediaPlayerReceiver. */
    private void tapNotification(int action) throws Exception {
        // Action index 0 is Prev, 1 is Play/Pause and 2 is Next, as the play test asserts. The
        // short wait then lets the broadcast be handled.
        notification().actions[action].actionIntent.send();
        AppHost.waitFor(Duration.ofMillis(10));
    }

    private static boolean logged(String event, String item) {
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.EVENTS) {
            // Both the event name and the ITEM_NAME parameter must match, on any event logged
            // since launchHome cleared the list.
            if (e.name.equals(event) && item.equals(e.params.getString(FirebaseAnalytics.Param.ITEM_NAME))) return true;
        }
        return false;
    }

    @Test
    public void sliderShowsStationsAndLeavingAPlayingStationStopsIt() throws Exception {
        List<String> texts = AppHost.shownTexts(screen.get());
        // The first three entries of each RadiosData array must appear as the card title, the
        // motto and the logo resource.
        for (int i = 0; i < 3; i++) {
            assertTrue(texts.contains(RadiosData.radios_titles[i]));
            assertTrue(texts.contains(RadiosData.motto[i]));
            ImageView logo = card(i).itemView.findViewById(R.id.image_station);
            assertEquals(RadiosData.radios_icons[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        home.binder.btnPlay.performClick();
        assertTrue(until(this::playing));

        home.binder.sliderStations.beginFakeDrag();
        // Dragging left by 60% of the width passes the halfway point, so after the 500 ms wait the
        // slider settles on item 1.
        home.binder.sliderStations.fakeDragBy(-home.binder.sliderStations.getWidth() * 0.6f);
        home.binder.sliderStations.endFakeDrag();
        AppHost.waitFor(Duration.ofMillis(500));
        assertEquals(1, home.binder.sliderStations.getCurrentItem());
        assertTrue(logged(FirebaseAnalytics.Event.VIEW_ITEM, "PV_LaKaliente"));
        // Leaving a playing station must stop it: the button is no longer Pause, the first card's
        // expand flag is off and the service holds no player.
        assertFalse(playing());
        assertFalse(card(0).getExpandEndAnimation());
        assertNull(service.get().getPlayer());
    }

    @Test
    public void playStartsTheStreamWithNotificationAndPlayAgainStops() throws Exception {
        home.binder.btnPlay.performClick();
        // The progress bar shows right after the tap, before the stream has started.
        assertEquals(View.VISIBLE, home.binder.progressBar.getVisibility());
        assertTrue(until(this::playing));
        assertEquals(STREAM + "XEDAFM_2.wav", service.get().getMUrl());
        Intent started = shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .filter(i -> "START_PLAYING".equals(i.getAction())).findFirst().get();
        assertTrue(started.getBooleanExtra("isPlaying", false));
        assertEquals(View.GONE, home.binder.progressBar.getVisibility());
        assertEquals(1f, home.binder.btnPlay.getAlpha(), 0f);
        assertTrue(card(0).getExpandEndAnimation());
        assertTrue(logged(FirebaseAnalytics.Event.SELECT_ITEM, "Play"));
        Notification n = notification();
        assertEquals(RadiosData.radios_titles[0], n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(RadiosData.radios_messages[0], n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Prev Pause Next", n.actions[0].title + " " + n.actions[1].title + " " + n.actions[2].title);

        SimpleExoPlayer first = service.get().getPlayer(); // a second PLAY replaces the player
        // A PLAY command sent directly with startId 2 must leave the old player in STATE_IDLE and
        // install a different instance.
        service.withIntent(new Intent(AppHost.app(), MediaPlayerBoundService.class).setAction("PLAY")).startCommand(0, 2);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertNotSame(first, service.get().getPlayer());

        // A second tap while playing stops playback: the player is released and the notification's
        // middle action reads "Play" again.
        home.binder.btnPlay.performClick();
        assertNull(service.get().getPlayer());
        assertFalse(playing());
        assertFalse(card(0).getExpandEndAnimation());
        assertEquals("Play", notification().actions[1].title);
    }

    @Test
    public void failedPlaylistDownloadShowsErrorDialogAndLeavesPlayUsable() throws Exception {
        RadioStation sonora = home.getAdapter().getItems().get(1);
        String pls = sonora.getUrl_pls();
        // The playlist is pointed at a file the server can't serve. The loop then runs twice to
        // show that a failed attempt still leaves the button able to start another one.
        sonora.setUrl_pls("https://playerservices.streamtheworld.com/pls/NONE.pls");
        home.binder.sliderStations.setCurrentItem(1, false);
        for (int attempt = 0; attempt < 2; attempt++) {
            // Clearing the last dialog makes until() wait for a new one from this attempt.
            ShadowAlertDialog.reset();
            home.binder.btnPlay.performClick();
            assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.connection_error), shadowOf(dialog).getMessage());
            assertEquals(1f, home.binder.btnPlay.getAlpha(), 0f);
            assertEquals(View.GONE, home.binder.progressBar.getVisibility());
            // After each failure the starting flag is false, the button is fully opaque and no
            // progress shows.
            assertFalse(home.getStartingPlayer());
        }
        assertNull(service.get().getPlayer());

        // With the list back, Next from a playing México downloads Sonora's list again and plays it.
        sonora.setUrl_pls(pls);
        home.binder.sliderStations.setCurrentItem(0, false);
        home.binder.btnPlay.performClick();
        assertTrue(until(this::playing));
        // Next from station 0 moves the slider to station 1. It must download that station's list
        // again before the XHHLL stream plays.
        tapNotification(2);
        assertTrue(until(() -> playing() && (STREAM + "XHHLL_2.wav").equals(service.get().getMUrl())));
        assertEquals(1, home.binder.sliderStations.getCurrentItem());
    }

    @Test
    public void muteWhileStoppedPlaysThenPausesAndResumes() throws Exception {
        // Mute while stopped first starts playback. The second tap then pauses through
        // playWhenReady false and keeps the player.
        home.binder.btnMute.performClick();
        assertTrue(until(this::playing));
        home.binder.btnMute.performClick();
        assertTrue(muted());
        assertFalse(service.get().getPlayer().getPlayWhenReady());
        assertEquals("Play", notification().actions[1].title);
        // Paused, the service holds no audio focus: a focus gain after a call can't resume it.
        AudioManager audio = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
        // The listener passed when focus was abandoned is the service itself, which shows focus
        // was released on pause.
        assertSame(service.get(), shadowOf(audio).getLastAbandonedAudioFocusListener());
        home.binder.btnMute.performClick();
        assertFalse(muted());
        assertTrue(service.get().getPlayer().getPlayWhenReady());
        assertEquals("Pause", notification().actions[1].title);
    }

    @Test
    public void notificationButtonsPauseResumeAndSwitchStationsWithWrapAround() throws Exception {
        home.binder.btnPlay.performClick();
        assertTrue(until(this::playing));
        // The middle action toggles between pause and resume, and the mute button state mirrors
        // it.
        tapNotification(1);
        assertTrue(muted());
        assertFalse(service.get().getPlayer().getPlayWhenReady());
        tapNotification(1);
        assertFalse(muted());
        assertTrue(service.get().getPlayer().getPlayWhenReady());

        tapNotification(0); // previous from the first station: the last one, replayed as it was playing unmuted
        assertEquals(2, home.binder.sliderStations.getCurrentItem());
        // Just after the switch the new station isn't playing yet; until() then delivers its
        // start.
        assertFalse(playing());
        assertTrue(until(this::playing));
        assertEquals(STREAM + "XLTNFM_2.wav", service.get().getMUrl());
        assertEquals(RadiosData.radios_titles[2], notification().extras.getString(Notification.EXTRA_TITLE));

        // Pausing first makes the following switch happen while muted.
        tapNotification(1);
        tapNotification(2); // next from the last station: the first one, not replayed as it was muted
        assertEquals(0, home.binder.sliderStations.getCurrentItem());
        // Three seconds of clock time let any pending start finish. None may follow: no progress
        // bar, no starting flag, not playing, and mute cleared.
        AppHost.waitFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, home.binder.progressBar.getVisibility());
        assertFalse(home.getStartingPlayer());
        assertFalse(playing());
        assertFalse(muted());
    }

    @Test
    public void audioFocusLossMutesHome() throws Exception {
        home.binder.btnPlay.performClick();
        assertTrue(until(this::playing));
        AudioManager audio = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener from the service's last focus request with a permanent loss, as the
        // system would.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppHost.waitFor(Duration.ofMillis(10));
        assertTrue(muted());
        assertFalse(service.get().getPlayer().getPlayWhenReady());
    }

    @Test
    public void missingStreamShowsErrorDialog() throws Exception {
        // The stub server has no such file, so playback must end in the connection error dialog.
        streamOverride = STREAM + "PRUEBAFM_1.wav";
        home.binder.btnPlay.performClick();
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(home.getString(R.string.connection_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(playing());
        assertEquals(View.GONE, home.binder.progressBar.getVisibility());
    }

    @Test
    public void playBeforeTheStationListArrivesShowsErrorAndClosingHomeUnbindsTheService() throws Exception {
        // With no adapter, as before the station list arrives, Play must show the error and leave
        // the starting flag false.
        home.setAdapter(null);
        home.binder.btnPlay.performClick();
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertFalse(home.getStartingPlayer());

        // Destroying the activity must leave no bound service connection in the application.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(AppHost.app()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void shareOpensChooserWithShareText() {
        home.binder.btnShare.performClick();
        // Share starts a chooser wrapping a send intent whose text begins with the app's share
        // message.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Estoy escuchando Radio Ejemplo"));
        assertTrue(logged(FirebaseAnalytics.Event.SELECT_ITEM, "Share"));
    }
}
