/* Stand-in for BigImageViewer (com.github.piasy:BigImageViewer), which no registry serves. */
package com.github.piasy.biv.loader;

/** Loads the images the big-image views show. */
public interface ImageLoader {
}
