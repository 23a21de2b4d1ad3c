/*
 * Touches build one Path: ACTION_DOWN starts a stroke, and moves and lifts extend it, with each
 * handled event calling invalidate so onDraw repaints. The isEmpty flag, reset by clearSignature,
 * makes onSignatureStarted fire once per signature. createSignatureBitmap paints the same path
 * onto a fresh bitmap.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.signature_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Pad that draws the strokes of a finger and gives them back as a bitmap.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var callbacks: SignatureCallbacks? = null

    private val path = Path()
    private var isEmpty = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // The width is 3 dp converted to pixels; at density 2.0, the stroke is 6 px wide.
        strokeWidth = STROKE_WIDTH_DP * resources.displayMetrics.density
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only down, move and up are handled; any other action, including a second finger's
        // pointer events, returns false without drawing.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // moveTo starts a new subpath, so a lifted finger draws no line to the next touch
                // point.
                path.moveTo(event.x, event.y)
                if (isEmpty) {
                    isEmpty = false
                    callbacks?.onSignatureStarted()
                }
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    fun clearSignature() {
        path.reset()
        isEmpty = true
        invalidate()
        // The callback fires on every call, even when the pad was already empty.
        callbacks?.onSignatureCleared()
    }

    /**
     * The strokes on a white background, at the view's size.
     */
    fun createSignatureBitmap(): Bitmap {
        // createBitmap rejects a width or height of 0, so a view not yet laid out gives a 1x1
        // white bitmap.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawPath(path, paint)
        }
        return bitmap
    }

    private companion object {
        const val STROKE_WIDTH_DP = 3f
    }
}
