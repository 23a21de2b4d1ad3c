/*
 * Sets progress with animation on API 24 and later, where the two-argument overload exists, and
 * plainly on older versions.
 */
package com.dalnolio.ext

import android.os.Build
import android.widget.ProgressBar

fun ProgressBar.setProgressAnimated(progress: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        setProgress(progress, true)
    } else {
        setProgress(progress)
    }
}
