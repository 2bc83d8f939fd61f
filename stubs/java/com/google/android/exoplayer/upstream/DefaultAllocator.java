// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: v1's allocator of individualAllocationSize-byte
// segments, backed by an ExoPlayer 2 DefaultAllocator of the same segment size.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    private final com.google.android.exoplayer2.upstream.DefaultAllocator exoPlayer2Allocator;

    public DefaultAllocator(int individualAllocationSize) {
        exoPlayer2Allocator =
                new com.google.android.exoplayer2.upstream.DefaultAllocator(true, individualAllocationSize);
    }

    @Override
    public com.google.android.exoplayer2.upstream.DefaultAllocator toExoPlayer2Allocator() {
        return exoPlayer2Allocator;
    }
}
