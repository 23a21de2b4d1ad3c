package com.dalnolio.mp_utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Indents each item by leadingMargin and draws the preceder ("1.", "2.", ...) in that margin on
 * the item's first line.
 */
class OrderedListSpan(
    private val leadingMargin: Int,
    private val preceder: String
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = leadingMargin

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if (first && (text as? Spanned)?.getSpanStart(this) == start) {
            val width = paint.measureText(preceder)
            val position = if (dir > 0) x + leadingMargin - width - paint.measureText(" ") else x - leadingMargin + paint.measureText(" ")
            canvas.drawText(preceder, position, baseline.toFloat(), paint)
        }
    }
}
