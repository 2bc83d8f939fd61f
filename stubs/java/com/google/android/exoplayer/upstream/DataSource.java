// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: v1's data source, standing for an ExoPlayer 2
// DataSource.Factory. It also carries the context the ExoPlayer 2 player is built on.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public interface DataSource {

    /** Stand-in only: the context this source was made with. */
    Context getContext();

    /** Stand-in only: the ExoPlayer 2 factory of the data sources this one stands for. */
    com.google.android.exoplayer2.upstream.DataSource.Factory toExoPlayer2Factory();
}
