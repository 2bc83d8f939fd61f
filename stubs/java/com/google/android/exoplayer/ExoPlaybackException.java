// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: the v1 error a Listener receives. ExoPlayerImpl makes
// one from an ExoPlayer 2 error, keeping that error's cause (for an HTTP failure the
// InvalidResponseCodeException, whose message is "Response code: <code>").
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
