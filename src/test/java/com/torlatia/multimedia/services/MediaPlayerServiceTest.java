/*
 * Drives MediaPlayerService under Robolectric through its PLAY action and checks how it reports
 * failures, judged by the last broadcast the app sent. play sets the station the service should
 * use, then builds, creates and starts the service with a PLAY intent. lastBroadcast reads the
 * newest broadcast intent. StubServer is started once before the class so the stream and playlist
 * URLs get answers.
 */
package com.torlatia.multimedia.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;

import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        stubserver.StubServer.start();
    }

    static ServiceController<MediaPlayerService> play(String url) {
        MediaPlayerService.setRadio(url, R.string.radio_title_mexico, R.string.message_mexico, R.drawable.logo_imagen_station);
        Intent intent = new Intent(AppHost.app(), MediaPlayerService.class).setAction("PLAY");
        // startCommand(0, 1) delivers the PLAY intent with no flags and start id 1, which runs the
        // service's start handling directly.
        return Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
    }

    static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        // Gives an empty Intent when nothing was sent, so getAction() is null instead of the call
        // failing on an empty list; this lets callers poll for a broadcast still to come.
        return sent.isEmpty() ? new Intent() : sent.get(sent.size() - 1);
    }

    @Test
    public void refusedAudioFocusAndAnUnplayableStreamAreReportedAsErrors() throws Exception {
        // When audio focus is refused, the service is expected to broadcast ERROR at once, without
        // creating a player and without going to the foreground.
        shadowOf(AppHost.app().getSystemService(AudioManager.class))
                .setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        ServiceController<MediaPlayerService> refused = play("https://playerservices.streamtheworld.com/stream/XEDAFM_1.wav");
        assertEquals("ERROR", lastBroadcast().getAction());
        assertTrue(lastBroadcast().getBooleanExtra("isError", false));
        assertNull(refused.get().getMediaPlayer());
        assertNull(shadowOf(refused.get()).getLastForegroundNotification());

        // A playlist is no audio stream: an error other than a missing stream (404), no retry.
        shadowOf(AppHost.app()).clearBroadcastIntents();
        ServiceController<MediaPlayerService> service = play("https://playerservices.streamtheworld.com/pls/XEDAFM.pls");
        // The playlist case reports only after startCommand returns, so the test polls until a
        // broadcast appears again after the clear.
        AppHost.waitUntil(() -> lastBroadcast().getAction() != null);
        assertEquals("ERROR", lastBroadcast().getAction());
        assertTrue(lastBroadcast().getBooleanExtra("isError", false));
        // isNewIntent is the extra the radios fragment treats as a retry request, so its absence
        // marks a final error.
        assertFalse(lastBroadcast().hasExtra("isNewIntent"));
        assertFalse(service.get().isPlaying());
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // a call after the error
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        service.destroy();
    }
}
