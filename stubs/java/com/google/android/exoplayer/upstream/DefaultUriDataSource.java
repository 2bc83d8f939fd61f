// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: v1's data source for http(s), file, asset and content
// URIs, as ExoPlayer 2's DefaultDataSourceFactory with the same user agent and transfer listener.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final com.google.android.exoplayer2.upstream.DataSource.Factory exoPlayer2Factory;

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
        exoPlayer2Factory = new DefaultDataSourceFactory(context, userAgent, listener);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource.Factory toExoPlayer2Factory() {
        return exoPlayer2Factory;
    }
}
