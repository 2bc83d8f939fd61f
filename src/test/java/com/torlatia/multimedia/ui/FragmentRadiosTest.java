/*
 * Exercises the station grid of MainActivity's radios fragment end to end: taps on a station's
 * logo, stop and share buttons, the service start and stop requests those taps cause, and the
 * broadcasts that bring results back. Helpers start the activity and accept its first prompt, find
 * a station's frame through RadiosData.views, and read queued service starts and stops from the
 * application shadow. Robolectric does not run a requested service by itself, so the tests build
 * MediaPlayerService from the captured intent. The Flurry event list is static, so it is cleared
 * before each test.
 */
package com.torlatia.multimedia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.RadiosData;
import com.torlatia.multimedia.services.MediaPlayerService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class FragmentRadiosTest {

    @BeforeClass
    public static void server() throws Exception {
        stubserver.StubServer.start();
    }

    @Before
    public void clear() {
        FlurryAgent.EVENTS.clear();
    }

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Accepts the alert dialog shown on start so it does not sit over the grid during later
        // taps.
        MainActivityTest.answerPrompt(AlertDialog.BUTTON_POSITIVE);
        return a;
    }

    static View frame(MainActivity a, int station) {
        // RadiosData.views holds one frame id per station index, so stations 0 to 3 each map to
        // one frame of the grid.
        return a.findViewById(RadiosData.views[station]);
    }

    static void tap(MainActivity a, int station, int id) {
        frame(a, station).findViewById(id).performClick();
    }

    static Intent nextStart(Application app) throws InterruptedException {
        // The start may be requested after the tap returns, so this waits and fails the test if
        // none comes; peek leaves the intent queued for the get below.
        assertTrue(AppHost.waitUntil(() -> shadowOf(app).peekNextStartedService() != null));
        return shadowOf(app).getNextStartedService();
    }

    /** Whether the app asked to stop a service since the last call. */
    static boolean stopped(Application app) {
        boolean any = false;
        while (shadowOf(app).getNextStoppedService() != null) any = true;
        return any;
    }

    static boolean playingSaved(MainActivity a) {
        // The fragment keeps its playing flag in the UIData preferences; false is read when
        // nothing has been written.
        return a.getSharedPreferences("UIData", 0).getBoolean("isPlaying", false);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View v, int id) {
        // Gives the resource id the ImageView's drawable was created from, so icons compare
        // directly with R.drawable ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int normalHeight(MainActivity a) {
        // Rounded pixel height of a grid item that is not expanded, used to check that a frame has
        // shrunk back.
        return Math.round(a.getResources().getDimension(R.dimen.grid_item_height));
    }

    static String errorTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void logoTapShowsItsControlsAndPlaysStateOutlivesTheViewStopResets() throws Exception {
        MainActivity a = start();
        Application app = a.getApplication();
        // Before any tap, each of the four frames shows its station's title and icon.
        for (int i = 0; i < 4; i++) {
            assertEquals(a.getString(RadiosData.title[i]), text(frame(a, i), R.id.texttitle));
            assertEquals(RadiosData.radios_icons[i], icon(frame(a, i), R.id.img_radio));
        }
        // Tapping station 0's logo shows a progress dialog and opens the playing controls of that
        // frame only.
        tap(a, 0, R.id.img_radio);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 0, frame(a, i).findViewById(R.id.playing_controls).getVisibility() == View.VISIBLE);
        }
        // The tap requests a PLAY start; the test then runs the service itself from that same
        // intent.
        Intent play = nextStart(app);
        assertEquals("PLAY", play.getAction());
        ServiceController<MediaPlayerService> service =
                Robolectric.buildService(MediaPlayerService.class, play).create().startCommand(0, 1);
        assertTrue(AppHost.waitUntil(() -> !progress.isShowing())); // READY → START_PLAYING
        assertTrue(service.get().isPlaying());
        // The foreground notification's RemoteViews are inflated so the title, message and icon
        // the service set can be read.
        View n = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null);
        assertEquals(a.getString(RadiosData.radios_titles[0]), text(n, R.id.txt_titleRadio_notif));
        assertEquals(a.getString(RadiosData.radios_messages[0]), text(n, R.id.txt_messageRadio_notif));
        assertEquals(RadiosData.radios_icons[0], icon(n, R.id.img_estacion_notif));

        // The fragment's view is rebuilt (Info and back): it reads the state from "UIData".
        MainActivityTest.tapRow(a, 1);
        a.onBackPressed();
        MainActivityTest.settle();
        // After the rebuild, frame 0 still has the selected background, the pressed play icon and
        // open controls, all restored from the saved state.
        int selected = a.getColor(R.color.background_selected);
        assertEquals(selected, ((ColorDrawable) frame(a, 0).getBackground()).getColor());
        assertEquals(R.drawable.play_pressed, icon(frame(a, 0), R.id.btn_play));
        assertEquals(View.VISIBLE, frame(a, 0).findViewById(R.id.playing_controls).getVisibility());
        int phoneListeners = 0; // one, after the fragment stopped and started again
        // Counts the call-state phone listeners through a reflective call on the telephony shadow;
        // a count above one would mean a listener was added again without the earlier one being
        // removed.
        for (Object l : (Iterable<?>) ReflectionHelpers.callInstanceMethod(shadowOf(a.getSystemService(TelephonyManager.class)),
                "getListenersForFlags", ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE))) phoneListeners++;
        assertEquals(1, phoneListeners);

        tap(a, 0, R.id.img_radio); // the shown controls close: title, motto and height come back
        assertEquals(View.VISIBLE, frame(a, 0).findViewById(R.id.texttitle).getVisibility());
        assertEquals(View.VISIBLE, frame(a, 0).findViewById(R.id.textMotto).getVisibility());
        assertEquals(normalHeight(a), frame(a, 0).getLayoutParams().height);

        // Discards stop requests queued earlier so the next check sees only the one caused by the
        // stop button.
        stopped(app);
        tap(a, 0, R.id.btn_stop);
        assertTrue(stopped(app));
        service.destroy();
        assertFalse(playingSaved(a));
        // After the stop, no frame keeps the selected background and every frame shows the plain
        // play icon.
        for (int i = 0; i < 4; i++) {
            assertNotEquals(selected, ((ColorDrawable) frame(a, i).getBackground()).getColor());
            assertEquals(R.drawable.play, icon(frame(a, i), R.id.btn_play));
        }
    }

    @Test
    public void missingStreamRetriesWithTheNextEntryUntilTheListEnds() throws Exception {
        MainActivity a = start();
        MainActivityTest.tapRow(a, 1); // Info and back: the fragment stops and starts; one retry per 404 still
        a.onBackPressed();
        MainActivityTest.settle();
        tap(a, 3, R.id.img_radio); // PRUEBAFM: its first entry answers 404
        ServiceController<MediaPlayerService> service =
                Robolectric.buildService(MediaPlayerService.class, nextStart(a.getApplication())).create().startCommand(0, 1);
        // The 404 on the first entry makes the app request a second service start, the retry, and
        // show the retry toast.
        Intent retry = nextStart(a.getApplication());
        assertEquals("Ocurrió un error, intentando de nuevo....", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The retry intent goes to the same service instance as a second command with start id 2.
        service.withIntent(retry).startCommand(0, 2);
        assertTrue(AppHost.waitUntil(() -> !progress.isShowing()));
        assertTrue(service.get().isPlaying());

        // One more retry passes the end of the two-entry list: stop and the error dialog.
        a.sendBroadcast(new Intent("ERROR").putExtra("isNewIntent", true));
        // Sending ERROR with isNewIntent, as the service would, asks for that retry; the stop
        // shows as the saved playing flag turning false, which is polled because the receiver runs
        // later.
        assertTrue(AppHost.waitUntil(() -> !playingSaved(a)));
        assertEquals("¡Ocurrió un Error!", errorTitle());
        service.destroy();
    }

    @Test
    public void ringingCallPlayerErrorAndLostConnectionStopPlayback() throws Exception {
        MainActivity a = start();
        Application app = a.getApplication();
        tap(a, 1, R.id.img_radio);
        Dialog progress = ShadowDialog.getLatestDialog();
        stopped(app);
        // A ringing call while the station is still loading closes the progress dialog and
        // requests a service stop.
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        MainActivityTest.settle();
        assertFalse(progress.isShowing());
        assertTrue(stopped(app));
        nextStart(app); // the download still ends
        a.sendBroadcast(new Intent("INFO").putExtra("isBuffering", true)); // no dialog left to show
        // An ERROR broadcast with isErrorS3 is sent with nothing asserted after it; the test only
        // needs it handled without failing.
        a.sendBroadcast(new Intent("ERROR").putExtra("isErrorS3", true));
        MainActivityTest.settle();

        // A plain isError ERROR shows the error dialog and requests a stop.
        a.sendBroadcast(new Intent("ERROR").putExtra("isError", true));
        MainActivityTest.settle();
        assertEquals("¡Ocurrió un Error!", errorTitle());
        assertTrue(stopped(app));

        // A connectivity broadcast saying there is no connectivity stops playback and shows the
        // offline toast.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        MainActivityTest.settle();
        assertTrue(stopped(app));
        assertEquals(a.getString(R.string.offline_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFirstEntryAfterDownloadingTheListAndAFailedDownloadShowsTheError() throws Exception {
        MainActivity a = start();
        Application app = a.getApplication();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be put back after the offline tap; a null
        // active network means offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(a, 1, R.id.img_radio); // offline: the controls show, nothing plays
        assertEquals(a.getString(R.string.offline_message), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // Share needs the station's first playlist entry: the list is downloaded, and the started
        // activity carries the share intent in EXTRA_INTENT with that entry at the end of its
        // text.
        tap(a, 1, R.id.btn_share);
        assertTrue(AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Estoy escuchando Sonora 90.70 FM: https://playerservices.streamtheworld.com/stream/XHHLL_1.wav",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Share/Sonora 90.70 FM", FlurryAgent.EVENTS.get(FlurryAgent.EVENTS.size() - 1));
        // Sharing requests no service start.
        assertNull(shadowOf(app).peekNextStartedService());

        // Saves the playlist URL and clears the cached list, so the next share has to download
        // from a URL that fails.
        String pls = FragmentRadios.radios.get(1).getUrl_pls();
        FragmentRadios.radios.get(1).setPlay_list(null);
        FragmentRadios.radios.get(1).setUrl_pls("https://playerservices.streamtheworld.com/pls/NONE.pls");
        tap(a, 1, R.id.btn_share);
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "¡Ocurrió un Error!".equals(errorTitle())));
        // A failed download starts no activity.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // With the list back, the same screen downloads it again.
        FragmentRadios.radios.get(1).setUrl_pls(pls);
        // The failed download left the list null, so this tap downloads again from the restored
        // URL.
        tap(a, 1, R.id.btn_share);
        assertTrue(AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Estoy escuchando Sonora 90.70 FM: https://playerservices.streamtheworld.com/stream/XHHLL_1.wav",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
