/*
 * Adjusts Snackbar margins: one sets equal start and end margins from a dimension resource and
 * returns the Snackbar for chaining; the other shows the Snackbar, then changes its bottom margin.
 */
package com.dalnolio.ext

import android.view.ViewGroup.MarginLayoutParams

import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.core.view.updateLayoutParams

import com.google.android.material.snackbar.Snackbar

fun Snackbar.setHorizontalMargin(@DimenRes marginRes: Int): Snackbar {
    val margin  = view.resources.getDimensionPixelSize(marginRes)
    // The hard cast throws ClassCastException if the view's layout params are not margin params.
    val params = view.layoutParams as MarginLayoutParams
    params.marginStart = margin
    params.marginEnd = margin
    view.layoutParams = params
    return this
}

fun Snackbar.showWithBottomMarginDp(@Px margin: Int) {
    val originalMarginBottom = (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
    show()
    view.apply {
        // Posting defers the change until after show() has run and the view's queued work has been
        // handled.
        post {
            updateLayoutParams<MarginLayoutParams> {
                // Adds dp(margin) and subtracts the margin read before show(), keeping any change
                // made in between: original 10, now 24, gives 24 + dp(margin) - 10.
                bottomMargin = bottomMargin + dp(margin).toInt() - originalMarginBottom
            }
        }
    }
}
