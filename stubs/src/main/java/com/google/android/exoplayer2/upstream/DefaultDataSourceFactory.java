/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer 2.x), which no registry here serves: a plain player that decodes nothing. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Reads local files and http(s) uris, sending the given user agent. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // The context is ignored here; ExoPlayer keeps it to open asset and content uris.
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }
}
