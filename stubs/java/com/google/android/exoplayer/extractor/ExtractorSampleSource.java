// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: v1's sample source carries the Uri, the data source
// (with its context and user agent), the allocator and the buffer budget, and becomes an
// ExoPlayer 2 ProgressiveMediaSource (default extractors, as v1's) plus a DefaultLoadControl.
package com.google.android.exoplayer.extractor;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public final class ExtractorSampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private final int requestedBufferSize;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    /** Stand-in only: the data source's context, on which the ExoPlayer 2 player is built. */
    public Context getContext() {
        return dataSource.getContext();
    }

    /** Stand-in only: this source as an ExoPlayer 2 media source. */
    public MediaSource toExoPlayer2MediaSource() {
        return new ProgressiveMediaSource.Factory(dataSource.toExoPlayer2Factory())
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /** Stand-in only: v1's allocator and byte budget (requestedBufferSize) as ExoPlayer 2's. */
    public LoadControl toExoPlayer2LoadControl() {
        return new DefaultLoadControl.Builder()
                .setAllocator(allocator.toExoPlayer2Allocator())
                .setTargetBufferBytes(requestedBufferSize)
                .build();
    }
}
