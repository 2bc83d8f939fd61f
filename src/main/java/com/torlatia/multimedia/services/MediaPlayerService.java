/*
 * Android started service that streams one radio URL as audio through an ExoPlayer and reports
 * playback events to the rest of the app with broadcast intents. Callers first store the stream
 * URL and the title, message and icon resource IDs with the static setRadio, then start the
 * service with ACTION_PLAY. onStartCommand requests audio focus and, once it is granted, builds
 * the player and posts the ongoing notification. Player callbacks update mState and send
 * START_PLAYING or ERROR broadcasts, and onAudioFocusChange mutes, restores, rebuilds or stops
 * playback as focus moves; onDestroy releases the player and abandons focus.
 */
package com.torlatia.multimedia.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.torlatia.multimedia.R;
import com.torlatia.multimedia.ui.MainActivity;

public class MediaPlayerService extends Service implements ExoPlayer.Listener , AudioManager.OnAudioFocusChangeListener {



    /**
     * mState starts as Retrieving and returns to it in onDestroy. initMediaPlayer sets Preparing,
     * onPlayerStateChanged sets Playing, and Stopped and Paused are never assigned here.
     */
    enum State {
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused
    };

    /**
     * ACTIONS
     */

    public static final String ACTION_INFO = "INFO";
    /**
     * Only an intent with this action makes onStartCommand build a player. The other constants are
     * actions on the intents this service broadcasts.
     */
    public static final String ACTION_PLAY = "PLAY";
    public static final String ACTION_START_PLAYING = "START_PLAYING";
    public static final String ACTION_STOP = "STOP";
    public static final String ACTION_ERROR = "ERROR";

    /**
     * Together these set the sample source buffer target: 256 segments of 65536 bytes is
     * 16,777,216 bytes, or 16 MiB.
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private static final int BUFFER_SEGMENT_SIZE = 65536;

    /**
     * These fields are static, so setRadio fills them before the service instance exists, and each
     * service instance reads the same values. They hold resource IDs, not text, and are resolved
     * with getString or getText.
     */
    private static String mUrl;
    private static int radioMessage;
    private static int radioTitle;
    private static int radioIcon;

    private ExoPlayer mp = null;
    private MediaCodecAudioTrackRenderer audioRenderer;
    NotificationManager mNotificationManager;
    Notification mNotification = null;
    final int NOTIFICATION_ID = 1;
    State mState = State.Retrieving;
    private int     mBufferPosition;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,int playbackState) {
        Log.d("Radios PLAYING", "onPlayerStateChanged! "+ this.getString(radioTitle));
        if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
            mState = State.Playing;
            Intent intent = new Intent();
            intent.setAction(ACTION_START_PLAYING);
            if(mp != null){
                if(mp.getPlayWhenReady()){
                    intent.putExtra("isPlaying", true);
                }
                else{
                    intent.putExtra("isPlaying", false);
                }
            }
            sendBroadcast(intent);
            Log.d("Radios PLAYING", "Sintonizado! "+ this.getString(radioTitle));
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        Log.d("Radios PLAYING", "onPlayWhenReadyCommitted! "+ this.getString(radioTitle));
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The failed player is released. With mp null, a later AUDIOFOCUS_GAIN builds a fresh
        // player.
        if (mp != null) mp.release();
        mp = null;
        Intent intent = new Intent();
        intent.setAction(ACTION_ERROR);
        // A cause whose message is exactly "Response code: 404" is flagged with isNewIntent; every
        // other failure, including one with no cause, is flagged with isError.
        if(error.getCause() != null && "Response code: 404".equals(error.getCause().getMessage())){
            intent.putExtra("isNewIntent", true);
        }
        else{
            intent.putExtra("isError", true);
        }
        sendBroadcast(intent);
        Log.d("Error", "Reset Normal");
    }

    public MediaPlayerService() {
    }

    @Override
    public void onCreate() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SERVICIO MEDIA PLAYER", "INICIADO");

        // A sticky restart delivers a null intent
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            // If focus is denied, no player is created: the user sees a toast and listeners get an
            // ERROR broadcast with isError.
            int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Log.d("AUDIO FOCUS", result+"");
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                initMediaPlayer();
                setUpAsForeground();
            }
            else {
                Toast.makeText(getApplicationContext(), "No se pudo iniciar el reproductor", Toast.LENGTH_SHORT).show();
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_ERROR);
                intentBroadcast.putExtra("isError", true);
                sendBroadcast(intentBroadcast);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // service gets a null intent, which the check above ignores.
        return Service.START_STICKY;
    }

    /**
     * Must be called before the ACTION_PLAY start. initMediaPlayer parses mUrl and
     * setUpAsForeground resolves the three IDs, so stale values play and display the previous
     * station.
     */
    public static void setRadio(String url, int radioTitle, int radioMessage, int radioIcon){
        mUrl        = url;
        MediaPlayerService.radioMessage  = radioMessage;
        MediaPlayerService.radioTitle = radioTitle;
        MediaPlayerService.radioIcon  = radioIcon;
    }

    /**
     * Any exception while building the player is only printed. mState is still set to Preparing
     * afterwards, and mp may be left holding a partly set up player.
     */
    private void initMediaPlayer() {

        try {

            // Any earlier player is released. One renderer slot, filled by the single audio
            // renderer prepared below.
            if (mp != null) mp.release();
            mp = ExoPlayer.Factory.newInstance(1);
            mp.addListener(this);
            Uri radioUri = Uri.parse(mUrl);
            Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
            // DefaultUriDataSource picks an HTTP or local source from the URI scheme and sends
            // this user agent on network requests.
            String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
            DataSource dataSource = new DefaultUriDataSource(this, null, userAgent);
            ExtractorSampleSource sampleSource = new ExtractorSampleSource(radioUri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
            audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
            mp.prepare(audioRenderer);
            // playWhenReady true makes playback begin as soon as the renderer has buffered enough,
            // which then triggers onPlayerStateChanged with STATE_READY.
            mp.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mState = State.Preparing;

    }

    /**
     * Takes the platform MediaPlayer info callback signature. Buffering start shows a toast and
     * broadcasts isBuffering true, and buffering end broadcasts isBuffering false with isPlaying
     * true. Returning false reports the event as not handled.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("OnInfo", "what:"+what+"extra: "+extra);
        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
            Toast.makeText(getApplicationContext(), "Buffering...", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(ACTION_INFO);
            intent.putExtra("isBuffering", true);
            sendBroadcast(intent);
        }
        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
            Intent intent = new Intent();
            intent.setAction(ACTION_INFO);
            intent.putExtra("isBuffering", false);
            intent.putExtra("isPlaying", true);
            sendBroadcast(intent);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            try {
                // stop is called only while the player is set to play; release always follows and
                // frees the renderer and codec.
                if(mp.getPlayWhenReady()){
                    mp.stop();
                }
                mp.release();
                mp = null;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.abandonAudioFocus(this);
        mState = State.Retrieving;
        Log.d("SERVICE", "Service Destroyed");
    }

    public ExoPlayer getMediaPlayer() {
        return mp;
    }

    /**
     * True only after the player reported ready-and-playing. During preparation or after an error
     * this returns false.
     */
    public boolean isPlaying() {
        return mState.equals(State.Playing);
    }

    /**
     * Returns mBufferPosition, which no code in this class assigns, so it stays at its default 0.
     */
    public int getBufferPercentage() {
        return mBufferPosition;
    }

    /**
     * Returns the string resource ID given to setRadio, not the text itself.
     */
    public int getSongTitle() {
        return radioTitle;
    }

    public int getSongPicUrl() {
        return radioIcon;
    }

    void setUpAsForeground() {
        // Tapping the notification opens MainActivity. FLAG_CANCEL_CURRENT cancels any earlier
        // pending intent with the same request code before making a new one.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        mNotification = new Notification();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.img_estacion_notif, radioIcon);
        contentView.setTextViewText(R.id.txt_messageRadio_notif, getText(radioMessage));
        contentView.setTextViewText(R.id.txt_titleRadio_notif, getText(radioTitle));
        mNotification.contentView = contentView;
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, and startForeground
        // with the fixed NOTIFICATION_ID replaces the same notification on each call.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotification.contentIntent = pi;
        mNotification.icon = R.drawable.icon_app;
        startForeground(NOTIFICATION_ID, mNotification);
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d("AudioFocus", "AUDIOFOCUS_GAIN");
                // A null mp means no player yet or one dropped after an error. A player with
                // playWhenReady off is released and replaced by a new one.
                if (mp == null){
                    initMediaPlayer();
                    setUpAsForeground();
                }
                else if (!mp.getPlayWhenReady()){
                    initMediaPlayer();
                }
                // This restores full volume after a transient loss set it to 0. It runs after any
                // rebuild above, so it targets the current audioRenderer.
                mp.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS");
                // stopSelf leads to onDestroy, which releases the player and abandons focus. The
                // preferences below record that nothing is playing and that no list position is
                // selected (-1), and commit writes them synchronously.
                stopSelf();
                // Lose focus for an unbounded amount of time: stop playback and release media
                SharedPreferences mPref = getApplicationContext().getSharedPreferences("UIData", MODE_PRIVATE);
                SharedPreferences.Editor edit = mPref.edit();
                edit.putBoolean("isPlaying",false);
                edit.putInt("positionPlaying",-1);
                edit.commit();

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                // Lost focus for a short time, but it's ok to keep playing
                if(mp != null && mp.getPlayWhenReady()){
                    // Volume stays at 1.0 here, so playback continues at full level while another
                    // app holds focus briefly.
                    mp.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT");
                // Lose focus for a short time: mute playback without
                // releasing the media player
                if(mp != null && mp.getPlayWhenReady()){
                    // Volume 0 silences output while the player keeps streaming, so a later
                    // AUDIOFOCUS_GAIN only has to set the volume back to 1.0.
                    mp.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 0.0f);
                }
                break;
        }
    }



}
