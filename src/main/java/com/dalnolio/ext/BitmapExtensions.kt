package com.dalnolio.ext

import android.graphics.Bitmap

/**
 * Execute block and recycle bitmap after this block
 */
inline fun <R> Bitmap.use(block: Bitmap.() -> R): R = try {
    block(this)
} finally {
    recycle()
}
