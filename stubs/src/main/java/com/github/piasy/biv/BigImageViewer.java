/* Stand-in for BigImageViewer (com.github.piasy:BigImageViewer), which no registry serves. */
package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

/** Holds the image loader the big-image views use. */
public final class BigImageViewer {
    private static volatile ImageLoader imageLoader;

    private BigImageViewer() {
    }

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }
}
