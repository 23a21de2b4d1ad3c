/* Stand-in for BigImageViewer's Glide loader (com.github.piasy:GlideImageLoader), which no registry serves. */
package com.github.piasy.biv.loader.glide;

import android.content.Context;
import com.github.piasy.biv.loader.ImageLoader;

/** The image loader made from the application context. */
public final class GlideImageLoader implements ImageLoader {
    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context.getApplicationContext());
    }
}
