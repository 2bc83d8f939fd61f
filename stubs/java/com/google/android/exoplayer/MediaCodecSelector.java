// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: v1's codec selector, standing for ExoPlayer 2's.
package com.google.android.exoplayer;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = () -> com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT;

    /** Stand-in only: the ExoPlayer 2 selector this one stands for. */
    com.google.android.exoplayer2.mediacodec.MediaCodecSelector toExoPlayer2Selector();
}
