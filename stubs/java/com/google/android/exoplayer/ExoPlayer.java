// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: the v1 player interface, with its v1 state values,
// Listener and Factory. The player behind it (ExoPlayerImpl) wraps a SimpleExoPlayer.
package com.google.android.exoplayer;

public interface ExoPlayer {

    // The v1 values; ExoPlayer 2's Player.STATE_* (1-4, no PREPARING) are mapped onto them.
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {

        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl(rendererCount);
        }
    }

    void addListener(Listener listener);

    void prepare(MediaCodecAudioTrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void sendMessage(MediaCodecAudioTrackRenderer target, int messageType, Object message);

    void stop();

    void release();
}
