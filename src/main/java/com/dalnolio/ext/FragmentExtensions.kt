/*
 * Small fragment and activity helpers for laying content under the status bar and finding the
 * visible fragment.
 */
package com.dalnolio.ext

import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Moves the view's content down by the status bar height, for screens drawn under a transparent
 * status bar.
 */
fun Fragment.setStatusBarOffset(view: View) {
    // Looks up the platform's status bar height by name. When that lookup fails the height is 0
    // and the padding is left as it was.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    // Adds to the current top padding, so calling it twice on the same view offsets twice.
    view.updatePadding(top = view.paddingTop + statusBarHeight)
}

/**
 * The fragment shown on top: the last one of the navigation host when there is one, otherwise the
 * last one added to the activity; null when there is none.
 */
fun FragmentActivity.getTopFragmentOrNull() =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()
        ?: supportFragmentManager.fragments.lastOrNull()
