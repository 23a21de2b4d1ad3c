/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer 2.x), which no registry here serves: a plain player that decodes nothing. */
package com.google.android.exoplayer2.upstream;

/** Where media bytes come from. */
public interface DataSource {
    interface Factory {
        /**
         * ExoPlayer's factory declares createDataSource instead of this getter.
         */
        String getUserAgent();
    }
}
