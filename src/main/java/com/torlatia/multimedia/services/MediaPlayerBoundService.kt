/*
 * Plays one stream URL through ExoPlayer while holding audio focus, and keeps the service in the
 * foreground with a media-style notification whose prev, play/pause and next buttons broadcast to
 * MediaPlayerReceiver. A client binds to get the instance through MyLocalBinder, calls setRadio to
 * store the URL, title, message and icon, then starts the service with ACTION_PLAY; onStartCommand
 * requests focus and, if it is granted, builds the player and posts the notification. Player
 * state, player errors and focus changes go out as global broadcasts (ERROR, INFO, START_PLAYING)
 * or as local broadcasts named "custom-event-name" carrying a "message" extra. setRadio has to run
 * before anything that posts the notification, because the title and message it stores are
 * lateinit and read there.
 */
package com.torlatia.multimedia.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.torlatia.multimedia.R
import com.torlatia.multimedia.view.activities.home.HomeActivity

/**
 * As a Player.EventListener the service is added to each player that initMediaPlayer builds, and
 * as the focus listener it is passed to every requestAudioFocus and abandonAudioFocus call.
 */
class MediaPlayerBoundService : Service(), Player.EventListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * One binder per service instance is handed to every client, and its service getter returns
     * this same service, so all bound clients drive one shared player.
     */
    private val myBinder = MyLocalBinder()

    override fun onBind(intent: Intent): IBinder {
        return myBinder
    }

    /**
     * These strings serve both as Intent actions on global broadcasts and as the "message" extra
     * on local ones; ACTION_PLAY and ACTION_PAUSE also tell setUpAsForeground which button icon to
     * show.
     */
    companion object {
        const val ACTION_PLAY = "PLAY"
        const val ACTION_START_PLAYING = "START_PLAYING"
        const val ACTION_PREV = "PREVIOUS"
        const val ACTION_PAUSE = "PAUSE"
        const val ACTION_NEXT = "NEXT"
        const val ACTION_LOSS_AUDIO = "LOSS_AUDIO"
        const val ACTION_ERROR = "ERROR"
        const val ACTION_INFO = "INFO"
        const val ACTION_STOP_LOADER = "STOP_LOADER"
    }

    /**
     * Parsed with Uri.parse each time initMediaPlayer runs, so a change only takes effect when the
     * player is rebuilt.
     */
    var mUrl: String? = null
    /**
     * lateinit and read by setUpAsForeground and the state log, so reading it before setRadio
     * throws UninitializedPropertyAccessException.
     */
    lateinit var radioTitle: String
    lateinit var radioMessage: String
    var radioIcon = 0
    lateinit var mNotification: Notification
    private lateinit var mNotificationManager: NotificationManager
    /**
     * Each startForeground call reuses this id, which replaces the posted notification instead of
     * adding another.
     */
    val NOTIFICATION_ID = 1
    val ANDROID_CHANNEL_ID = "com.torlatia.notifications.ANDROID"
    val ANDROID_CHANNEL_NAME = "GupoImagen_Channel"

    lateinit var renderersFactory: RenderersFactory
    lateinit var trackSelector: TrackSelector
    lateinit var loadControl: LoadControl

    lateinit var dataSourceFactory: DataSource.Factory
    lateinit var extractorsFactory: ExtractorsFactory
    lateinit var mediaSource: MediaSource

    lateinit var mainHandler: Handler

    var player: SimpleExoPlayer? = null

    override fun onCreate() {
        super.onCreate()
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Only an intent whose action is ACTION_PLAY does anything; a null intent, such as the one a
     * START_STICKY restart delivers, just returns START_STICKY and leaves the player unbuilt.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null && intent.action == ACTION_PLAY) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val result = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            Log.d("AUDIO FOCUS", result.toString() + "")
            // When focus is granted the player is built first and the notification second; a
            // refusal shows a toast and sends a global ACTION_ERROR broadcast with isError set to
            // true.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                initMediaPlayer()
                setUpAsForeground(ACTION_PLAY)
            } else {
                Toast.makeText(
                    applicationContext, "No se pudo iniciar el reproductor",
                    Toast.LENGTH_SHORT
                ).show()
                val messageIntent = Intent()
                messageIntent.action = ACTION_ERROR
                messageIntent.putExtra("isError", true)
                sendBroadcast(messageIntent)
            }
        }
        return START_STICKY
    }

    /**
     * Rebuilds and reposts the whole notification on every call; the action decides only the play
     * button's icon and label.
     */
    private fun setUpAsForeground(action: String) {
        val arg = "ARGS_EXTRA"
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            Intent(applicationContext, HomeActivity::class.java)
                .putExtra(arg, 1),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The three broadcast PendingIntents use request codes 0, 1 and 2 because intents that
        // differ only in extras count as equal, so with one code FLAG_UPDATE_CURRENT would leave
        // every button sending the last ARGS_EXTRA value (1, 2 or 3).
        val playIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            Intent(applicationContext, MediaPlayerReceiver::class.java
            ).putExtra(arg, 1),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val previousIntent = PendingIntent.getBroadcast(
            applicationContext,
            1,
            Intent(applicationContext, MediaPlayerReceiver::class.java
            ).putExtra(arg, 2),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val nextIntent = PendingIntent.getBroadcast(
            applicationContext,
            2,
            Intent(applicationContext, MediaPlayerReceiver::class.java
            ).putExtra(arg, 3),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        mNotification = Notification()

        // On Android O and later the channel must exist before posting; creating it again with the
        // same id does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannels()
        }

        // Create a new Notification
        val notificationBuilder = NotificationCompat.Builder(this, ANDROID_CHANNEL_ID)

        val collapseView = RemoteViews(packageName, R.layout.notification_layout)
        collapseView.setImageViewResource(R.id.btn_prev, R.drawable.skip_previous)
        // A case-insensitive match on "PLAY" means playback is running, so the button shows pause;
        // setActionPause passes "PAUSE" and gets the play icon.
        if (action.equals("PLAY", ignoreCase = true)) {
            collapseView.setImageViewResource(R.id.btn_play, R.drawable.ic_pause)
        } else {
            collapseView.setImageViewResource(R.id.btn_play, R.drawable.ic_play)
        }
        collapseView.setImageViewResource(R.id.btn_next, R.drawable.skip_next)

        collapseView.setImageViewResource(R.id.ico_imagen, radioIcon)

        collapseView.setTextViewText(R.id.lbl_title, "Imagen Radio")
        collapseView.setTextViewText(R.id.station_title, radioTitle)
        collapseView.setTextViewText(R.id.station_motto, radioMessage)

        collapseView.setOnClickPendingIntent(R.id.btn_play, playIntent)
        collapseView.setOnClickPendingIntent(R.id.btn_prev, previousIntent)
        collapseView.setOnClickPendingIntent(R.id.btn_next, nextIntent)

        // Actions are added as prev, play/pause, next, which makes indices 0, 1 and 2 in
        // setShowActionsInCompactView cover all three buttons.
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(radioTitle)
            .setContentText(radioMessage)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setSilent(true)
            .setCustomBigContentView(collapseView)
            .addAction(
                R.drawable.skip_previous,
                "Prev",
                previousIntent
            )
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
            )

        if (action.equals("PLAY", ignoreCase = true)) {
            notificationBuilder.addAction(R.drawable.ic_pause, "Pause", playIntent)
        } else {
            notificationBuilder.addAction(R.drawable.ic_play, "Play", playIntent)
        }

        notificationBuilder
            .addAction(R.drawable.skip_next, "Next", nextIntent)
        mNotification = notificationBuilder.build()

        // Start foreground service.
        startForeground(NOTIFICATION_ID, mNotification)
    }

    /**
     * Only two cases broadcast: buffering with playWhenReady sends INFO with isBuffering true, and
     * ready with playWhenReady sends START_PLAYING plus a local STOP_LOADER message; paused, idle
     * and ended states send nothing.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        Log.d(
            "Radios PLAYING",
            "onPlayerStateChanged! $radioTitle"
        )
        if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
            val messageIntent = Intent()
            messageIntent.action = ACTION_INFO
            messageIntent.putExtra("isBuffering", true)
            sendBroadcast(messageIntent)
        } else if (playWhenReady && playbackState == Player.STATE_READY) {
            val messageIntent = Intent()
            messageIntent.action = ACTION_START_PLAYING
            if (player != null) {
                messageIntent.putExtra("isBuffering", false)
                messageIntent.putExtra("isPlaying", player?.getPlayWhenReady())
            }
            sendBroadcast(messageIntent)
            Log.d(
                "Radios PLAYING",
                "Sintonizado! $radioTitle"
            )
            //se detiene el cargador
            val intent = Intent("custom-event-name")
            // Adding some data
            intent.putExtra("message", ACTION_STOP_LOADER)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }
    }

    /**
     * Player errors go only to the local "custom-event-name" receivers, not out as a global
     * ACTION_ERROR broadcast.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        val intent = Intent("custom-event-name")
        intent.putExtra("message", ACTION_ERROR)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    /**
     * The player is stopped only if it was playing, and is then released and cleared before focus
     * is given up.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (player != null) {
            try {
                if (player!!.playWhenReady) {
                    player?.stop()
                }
                player?.release()
                player = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(this)
        Log.d("SERVICE", "Service Destroyed")
    }


    /**
     * AUDIOFOCUS_LOSS stops the service, whose onDestroy releases the player, and tells local
     * receivers; the two transient losses are only logged, so playback goes on.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS")
                stopSelf()
                val intent = Intent("custom-event-name")
                intent.putExtra("message", ACTION_LOSS_AUDIO)
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                Log.d("AudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
            }
            // On gain with no player the player and notification are both built; with a paused
            // player initMediaPlayer rebuilds it and resumes from the stream's start; a playing
            // player is left alone.
            AudioManager.AUDIOFOCUS_GAIN -> {
                Log.d("AudioFocus", "AUDIOFOCUS_GAIN")
                if (player == null) {
                    initMediaPlayer()
                    setUpAsForeground(ACTION_PLAY)
                } else if (!player!!.playWhenReady) {
                    initMediaPlayer()
                }
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
        Log.d("onLoadingChanged", "isLoading: $isLoading")
    }

    /**
     * Lights, vibration and lock-screen visibility are fixed once the channel exists; later calls
     * with new values do not change them.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createChannels() {
        // create android channel
        val androidChannel = NotificationChannel(
            ANDROID_CHANNEL_ID,
            ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
        )
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true)
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true)
        // Sets the notification light color for notifications posted to this channel
        androidChannel.lightColor = Color.GREEN
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        manager.createNotificationChannel(androidChannel)
    }

    /**
     * Returns the NotificationManager fetched in onCreate.
     */
    private val manager: NotificationManager
        get() {
            if (mNotificationManager == null) {
                mNotificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return mNotificationManager
        }

    /**
     * Every call builds a fresh renderer factory, track selector, load control and media source
     * from the current mUrl; any exception is printed and not rethrown or broadcast.
     */
    private fun initMediaPlayer() {
        try {
            renderersFactory = DefaultRenderersFactory(applicationContext)

            trackSelector = DefaultTrackSelector()

            loadControl = DefaultLoadControl()

            // Each call releases any earlier player, builds a new one and registers this service as
            // its listener, so state changes of that player reach onPlayerStateChanged.
            player?.release()
            player = SimpleExoPlayer.Builder(
                applicationContext,
                renderersFactory
            ).setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build()

            if (player != null) {
                player?.addListener(this)
            }

            //Produces DataSource instances through which media data is loaded.
            dataSourceFactory = DefaultDataSourceFactory(
                applicationContext,
                "Exoplayer"
            )

            //Produces Extractor instances for parsing the media data.
            extractorsFactory = DefaultExtractorsFactory()

            // Handler() binds to the calling thread's looper, so media source events reach the
            // MediaSourceEventHandler subclass on that thread.
            mainHandler = Handler()

            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(extractorsFactory)
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
                .createMediaSource(Uri.parse(mUrl))

            mediaSource.addEventListener(mainHandler, object : MediaSourceEventHandler() {})

            // Preparing and then setting playWhenReady starts playback as soon as enough data is
            // buffered, which drives onPlayerStateChanged through BUFFERING to READY.
            player?.prepare(mediaSource)

            player?.playWhenReady = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives bound clients a direct reference to the running service so they can call setRadio and
     * the setAction methods.
     */
    inner class MyLocalBinder : Binder() {
        val service: MediaPlayerBoundService
            get() = this@MediaPlayerBoundService
    }

    /**
     * icon is a drawable resource id, passed straight to setImageViewResource for
     * ico_imagen.
     */
    fun setRadio(url: String?, title: String, message: String, icon: Int) {
        // Only stores the values; the current player keeps its old source until initMediaPlayer
        // runs again, and the notification shows the new text only once it is rebuilt.
        mUrl = url
        radioMessage = message
        radioTitle = title
        radioIcon = icon
    }

    //Pause music
    fun setActionPause() {
        // Does nothing when no player exists, such as after setActionStop.
        if (player != null) {
            player?.playWhenReady = false
            // Focus is handed back while paused, so a later focus gain does not resume playback.
            (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
            setUpAsForeground(ACTION_PAUSE)
        }
    }

    //Replay music
    fun setActionReplay() {
        // The result of the focus request is not checked, so playback resumes even if focus is
        // refused; with no player the method does nothing.
        if (player != null) {
            (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            player?.playWhenReady = true
            setUpAsForeground(ACTION_PLAY)
        }
    }

    //Stop music
    fun setActionStop() {
        // Releases the player but keeps the service running and in the foreground with a play
        // icon; setActionReplay cannot restart it afterwards, since player is null, so a new
        // ACTION_PLAY or a focus gain is needed.
        if (player != null) {
            try {
                if (player!!.playWhenReady) {
                    player?.stop()
                }
                player?.release()
                player = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(this)
        setUpAsForeground(ACTION_PAUSE)
        Log.d("SERVICE", "Service Stoped")
    }

    /**
     * Passing false ends foreground state but leaves the last notification posted.
     */
    fun foregroundOff() {
        stopForeground(false)
    }


}
