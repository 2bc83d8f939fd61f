// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: v1's allocator, standing for an ExoPlayer 2 one.
package com.google.android.exoplayer.upstream;

public interface Allocator {

    /** Stand-in only: the ExoPlayer 2 allocator this one stands for. */
    com.google.android.exoplayer2.upstream.DefaultAllocator toExoPlayer2Allocator();
}
