/*
 * Draws a row of horizontal segments, one per step, across the width between the start and right
 * padding, coloured by whether each step is done, current or ahead. setSteps checks and stores the
 * position, then requests a redraw. onDraw computes one segment width and one gap width shared by
 * all segments and draws each segment at its offset. The segment width first assumes a fixed dp(1)
 * gap and falls back to a gap of half a segment when segments would be too narrow.
 */
package com.dalnolio.app.ui.feature.reaction.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_style.style.Styler

import org.koin.core.context.KoinContextHandler

/**
 * A view that shows the progress through a set number of steps.
 * The progress is drawn along the vertical centre of the view, and the width is
 * based on the measured width of the view.
 */
class StepProgressBar : View {

    private val styler: Styler by KoinContextHandler.get().inject()
    /**
     * Also the paint's stroke width, so each segment is this thick, centred on the vertical
     * middle.
     */
    private val progressBarHeight = dp(2)
    private val maximumProgressBarMargin = dp(1)

    /**
     * Completed and in-progress steps use the same primary colour, so only future steps look
     * different.
     */
    private val colourCompleted = styler.colorStyler.primaryColor
    private val colourInFuture = styler.colorStyler.primaryLightColor
    private val colourInProgress = styler.colorStyler.primaryColor
    /**
     * Starts as one step at index 0, the smallest position setSteps accepts.
     */
    private var totalStepCount = 1
    private var currentStep = 0
    private var currentStepInProgress = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = progressBarHeight
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * The first step in the sequence (zero based), plus total. i.e. for step 2 of five,
     * you should pass currentStep = 1,
     * totalStepCount = 5
     */
    fun setSteps(currentStep: Int, currentStepInProgress: Boolean, totalStepCount: Int = this.totalStepCount) {
        // A zero or negative count makes the range empty, so every such count fails on the first
        // test and leaves the fields unchanged.
        if (currentStep !in 0 until totalStepCount || totalStepCount <= 0) {
            throw IllegalArgumentException("Steps not valid")
        }
        this.totalStepCount = totalStepCount
        this.currentStep = currentStep
        this.currentStepInProgress = currentStepInProgress
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Do not interrupt match_parent
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Used only when the height is not exact: the stroke height plus vertical padding,
            // while the width is taken straight from the spec.
            val measuredHeight = desiredMeasuredHeight
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private val desiredMeasuredHeight: Int
        get() = (progressBarHeight + paddingTop + paddingBottom).toInt()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            paintSteps(it)
        }
    }

    private fun paintSteps(canvas: Canvas) {
        val stepBarWidth = getStepBarWidth()
        // The gap is recomputed from the leftover width, so segments and gaps together fill the
        // draw area exactly; in the proportional case it comes out at half a segment.
        val marginWidth = getMarginWidth(stepBarWidth)

        repeat(totalStepCount) { idx ->
            drawStep(canvas, idx, stepBarWidth, marginWidth)
        }
    }

    private fun drawStep(
        canvas: Canvas,
        idx: Int,
        stepBarWidth: Float,
        marginWidth: Float
    ) {
        canvas.save()
        // Each segment starts one segment-plus-gap further along; save and restore keep the
        // translations from adding up across steps.
        canvas.translate(
            paddingStart + idx * (stepBarWidth + marginWidth),
            0f
        )
        paint.color = getPaintColourForProgress(idx)
        // The line sits at half the canvas height, and its stroke spans progressBarHeight.
        canvas.drawLine(0f, canvas.height / 2f, stepBarWidth, canvas.height / 2f, paint)
        canvas.restore()
    }

    private fun getPaintColourForProgress(indexOfStep: Int): Int {
        return when {
            // For currentStep = 2 of 5: indices 0 and 1 are completed, index 2 follows
            // currentStepInProgress, and indices 3 and 4 are future.
            indexOfStep in 0..(currentStep - 1) -> colourCompleted
            indexOfStep == currentStep && currentStepInProgress -> colourInProgress
            indexOfStep == currentStep && !currentStepInProgress -> colourCompleted
            else -> colourInFuture
        }
    }

    private fun getStepBarWidth(): Float {
        val drawWidth = getDrawAreaWidth()

        // Try the full margin first
        val stepBarWidth = getStepBarWidthWithStandardMargin(drawWidth)
        // Take a 100 px draw area, 5 steps and a 3 px margin: (100 - 4 * 3) / 5 = 17.6 px, and
        // 17.6 / 3 meets the 0.5 ratio, so the full margin is kept.
        if (stepBarWidth / maximumProgressBarMargin >= MARGIN_VS_PROGRESS_MINIMUM_RATIO) {
            return stepBarWidth
        }

        // Else, steps are too skinny to use full desired margin, pare it down
        return getStepBarWidthWithProportionalMargin(drawWidth)
    }

    private fun getStepBarWidthWithStandardMargin(totalDrawWidth: Int): Float {
        return (totalDrawWidth - (totalStepCount - 1) * maximumProgressBarMargin) / totalStepCount
    }

    private fun getStepBarWidthWithProportionalMargin(totalDrawWidth: Int): Float {
        // Solves n bars plus (n - 1) half-bar gaps equal to the width. For example, 10 px and 5
        // steps give 10 / 7 ≈ 1.43 px bars, used when the standard formula gave (10 - 12) / 5 =
        // -0.4 px.
        return totalDrawWidth / (1.5f * totalStepCount - 0.5f)
    }

    private fun getDrawAreaWidth() = measuredWidth - paddingStart - paddingRight

    // A single step has no margin
    private fun getMarginWidth(stepWidth: Float) =
        if (totalStepCount <= 1) 0f
        else (getDrawAreaWidth() - (stepWidth * totalStepCount)) / (totalStepCount - 1)

    companion object {
        // The minimum segment width, as a multiple of the full margin, before the margin is
        // reduced.
        private const val MARGIN_VS_PROGRESS_MINIMUM_RATIO = 0.5f
    }
}
