package com.dalnolio.ext

import android.view.ViewTreeObserver
import android.widget.TextView

internal class UpdateErrorLinesGlobalLayoutListener(private val textViewError: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Runs once, after the wrapped error text has been measured, then removes itself.
     */
    override fun onGlobalLayout() {
        // get the number of lines of text (more than one if wrapped)
        val lineCount: Int = textViewError.lineCount
        // set the min number of lines to be displayed, if not enough to show the text the view will grow
        textViewError.minLines = lineCount
        // remove this global layout listener
        textViewError.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
