/*
 * Camera timer choices, each holding its delay in seconds; OFF is zero.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera

enum class TimerOption(val seconds: Long) {
    OFF(seconds = 0L),
    THREE(seconds = 3L),
    FIVE(seconds = 5L),
    TEN(seconds = 10L)
}
