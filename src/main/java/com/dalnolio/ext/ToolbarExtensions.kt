package com.dalnolio.ext

import android.os.SystemClock
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

/*
* triggers listener once per 300 milliseconds. If subsequent clicks happen before 300 milliseconds, they are ignored.
* */
fun Toolbar.setThrottleFirstOnMenuItemClickListener(listener: (item: MenuItem) -> Boolean) {
    // Shared across clicks by the closure; starting at zero lets the first click through.
    var lastClickedTime = 0L
    setOnMenuItemClickListener { item ->
        val current = SystemClock.elapsedRealtime()
        when {
            // Uses elapsedRealtime so wall clock changes cannot block or unblock clicks.
            current - lastClickedTime > 300L -> {
                lastClickedTime = current
                listener(item)
            }
            else -> false
        }
    }
}
