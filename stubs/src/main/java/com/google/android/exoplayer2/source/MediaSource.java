/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer 2.x), which no registry here serves: a plain player that decodes nothing. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** A piece of media to play. */
public interface MediaSource {
    /**
     * This getter exists only in this stub; ExoPlayer's MediaSource declares none.
     */
    Uri getUri();
}
