// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: the v1 player, wrapping a SimpleExoPlayer.
// prepare() builds the SimpleExoPlayer (v1's Factory takes no Context; the data source carries
// one) with an audio-only renderer from the MediaCodecAudioTrackRenderer marker, the sample
// source's allocator and buffer size as its LoadControl, and the sample source as a
// ProgressiveMediaSource. ExoPlayer 2's callbacks and errors are mapped back to v1's.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

    private final int rendererCount;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Player.Listener exoPlayer2Listener = new ExoPlayer2Listener();
    private SimpleExoPlayer player;
    private boolean playWhenReady;
    private float volume = 1f;
    // v1 reported PREPARING until the source was first ready, BUFFERING afterwards.
    private boolean readySincePrepare;

    ExoPlayerImpl(int rendererCount) {
        this.rendererCount = rendererCount;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaCodecAudioTrackRenderer... renderers) {
        if (renderers.length != rendererCount || renderers.length != 1) {
            throw new IllegalArgumentException("This stand-in plays exactly one audio renderer, got "
                    + renderers.length + " for " + rendererCount + " slots");
        }
        if (player != null) {
            player.release();
        }
        ExtractorSampleSource source = renderers[0].getSampleSource();
        Context context = source.getContext();
        readySincePrepare = false;
        player = new SimpleExoPlayer.Builder(context, renderers[0].toExoPlayer2RenderersFactory(context))
                .setLoadControl(source.toExoPlayer2LoadControl())
                .build();
        player.addListener(exoPlayer2Listener);
        player.setVolume(volume);
        player.setPlayWhenReady(playWhenReady);
        player.setMediaSource(source.toExoPlayer2MediaSource());
        player.prepare();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return player != null ? player.getPlayWhenReady() : playWhenReady;
    }

    @Override
    public void sendMessage(MediaCodecAudioTrackRenderer target, int messageType, Object message) {
        // v1's audio renderer took MSG_SET_VOLUME with a Float; other messages were ignored.
        if (messageType == MediaCodecAudioTrackRenderer.MSG_SET_VOLUME && message instanceof Float) {
            volume = (Float) message;
            if (player != null) {
                player.setVolume(volume);
            }
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private int toV1State(int exoPlayer2State) {
        switch (exoPlayer2State) {
            case Player.STATE_BUFFERING:
                return readySincePrepare ? STATE_BUFFERING : STATE_PREPARING;
            case Player.STATE_READY:
                readySincePrepare = true;
                return STATE_READY;
            case Player.STATE_ENDED:
                return STATE_ENDED;
            default:
                return STATE_IDLE;
        }
    }

    private final class ExoPlayer2Listener implements Player.Listener {

        @SuppressWarnings("deprecation") // fires on a playWhenReady or state change, as v1's did
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            int state = toV1State(playbackState);
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            for (Listener listener : listeners) {
                listener.onPlayWhenReadyCommitted();
            }
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
            // v1 errors carried the failure itself as cause (e.g. an InvalidResponseCodeException
            // "Response code: 404"); ExoPlayer 2 wraps it once more, so unwrap it.
            ExoPlaybackException v1Error =
                    new ExoPlaybackException(error.getCause() != null ? error.getCause() : error);
            for (Listener listener : listeners) {
                listener.onPlayerError(v1Error);
            }
        }
    }
}
