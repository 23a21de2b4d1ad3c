package com.dalnolio.app.ui.feature.numeric.ext

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.core.math.MathUtils

/**
 * Progress runs in hundredths of a percent, so max is 10000 and small time steps still move the
 * bar.
 */
const val SMOOTH_PROGRESS_SCALE = 100

/**
 * Enables the usage of [smoothAnimate].
 */
internal fun ProgressBar.enableSmoothProgress() {
    this.max = 100 * SMOOTH_PROGRESS_SCALE
}

/**
 * Animates the progress of this [ProgressBar] over a given duration.
 * The animation takes into account the time elapsed since the start time to make it a more
 * precise animation.
 *
 * Note: [ProgressBar.smoothAnimate] will always end in a progress [ProgressBar.getMax].
 */
internal fun ProgressBar.smoothAnimate(
    startTimeMillis: Long,
    durationMillis: Long,
) {
    val currentTimeMillis = System.currentTimeMillis()
    val currentProgress = getCurrentProgress(startTimeMillis, durationMillis, currentTimeMillis)

    // Starts from the already elapsed share. For example, start 0, duration 2000 and now 500 give
    // 2500 of 10000, animated over the remaining 1500 ms.
    ObjectAnimator.ofInt(this, "progress", currentProgress, 100 * SMOOTH_PROGRESS_SCALE).apply {
        // A new call cancels any running animator on this bar's progress, so repeated calls do not
        // fight.
        setAutoCancel(true)
        this.duration = getRemainingDuration(startTimeMillis, durationMillis, currentTimeMillis)
        interpolator = LinearInterpolator()
        start()
    }
}

internal fun getCurrentProgress(startTimeMillis: Long, durationMillis: Long, currentTimeMillis: Long) =
    (getCurrentFraction(currentTimeMillis, startTimeMillis, durationMillis) * 100 * SMOOTH_PROGRESS_SCALE).toInt()

private fun getCurrentFraction(currentTimeMillis: Long, startTimeMillis: Long, durationMillis: Long) =
    MathUtils.clamp((currentTimeMillis - startTimeMillis).toDouble() / durationMillis, 0.0, 1.0)

internal fun getRemainingDuration(startTimeMillis: Long, durationMillis: Long, currentTimeMillis: Long): Long {
    val endTime = startTimeMillis + durationMillis
    val remainingMillis = endTime - currentTimeMillis

    // Once past the end, the duration is 0, so the bar jumps straight to max.
    return if (remainingMillis > 0) remainingMillis else 0
}
