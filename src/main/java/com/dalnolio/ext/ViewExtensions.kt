/*
 * View helpers for visibility, enabled state, hiding the keyboard, throttling clicks and waiting
 * for the first measured layout. Each helper acts on the receiver alone and keeps no state, except
 * the click timer each throttled listener closes over.
 */
package com.dalnolio.ext

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * GONE also removes the view from layout, while invisible keeps its space.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/**
 * Hides the soft keyboard shown for view (the receiver itself unless another view is given).
 */
fun View.hideKeyboard(view: View = this) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The token identifies the window whose keyboard is hidden. Flag 0 asks for no special hide
    // behaviour.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/*
* triggers listener once per 300 milliseconds. If subsequent clicks happen before 300 milliseconds, they are ignored.
* */
fun View.setThrottleFirstOnClickListener(listener: (view: View) -> Unit) {
    // Captured by the click lambda, so each call keeps its own timer. Starting at 0 lets the first
    // click through.
    var lastClickedTime = 0L
    setOnClickListener { view ->
        val current = SystemClock.elapsedRealtime()
        // The comparison is strict, so a click exactly 300 ms later is still dropped. For example,
        // clicks at 1000, 1200 and 1301 fire at 1000 and 1301. elapsedRealtime is not affected by
        // wall-clock changes.
        if (current - lastClickedTime > 300L) {
            lastClickedTime = current
            listener(view)
        }
    }
}

/**
 * Runs block once, at the first layout after which the view has a measured width and height.
 */
inline fun <T : View> T.afterMeasured(crossinline block: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes with a zero size keep the listener. It is removed before block runs,
            // so a layout triggered by block does not run it again.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}
