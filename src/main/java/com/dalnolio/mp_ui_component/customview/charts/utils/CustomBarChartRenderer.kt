/*
 * setRadius stores the radius as a float, and drawBar uses it for both corner axes, painting with
 * the base renderer's mRenderPaint.
 */
package com.dalnolio.mp_ui_component.customview.charts.utils

import android.graphics.Canvas
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the bars with rounded corners of the given radius (in pixels); a radius of 0 draws plain
 * rectangles.
 */
class CustomBarChartRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    private var radius = 0f

    /**
     * A change takes effect on the next draw; a radius of 10 rounds each corner with a 10-pixel
     * arc on both axes.
     */
    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
    }

    override fun drawBar(c: Canvas, rect: RectF) {
        c.drawRoundRect(rect, radius, radius, mRenderPaint)
    }
}
