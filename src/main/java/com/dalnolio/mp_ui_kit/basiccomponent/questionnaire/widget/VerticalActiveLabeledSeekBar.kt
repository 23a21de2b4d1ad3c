/*
 * Shows a vertical numeric seek bar with a bold, colored label that follows the thumb and shows
 * the current value. Setting the range writes three fixed labels (min, midpoint, max) and re-adds
 * the moving label beside the seek bar wrapper. Progress changes, whether set in code or dragged
 * by the user, recompute the label's text, accessibility description and vertical offset from the
 * thumb's bounds. Only user drags notify the listener.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.dalnolio.ext.afterMeasured
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.R

class VerticalActiveLabeledSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NumericLabeledSeekBarInput(
    context, attrs, defStyleAttr, LabeledSeekBarInput.SeekBarRotation.VERTICAL
) {
    private val activeLabelTextView = TextView(context, null, 0, labelTextStyle)
    /**
     * Thumb height used in the label position math below; it is not read from the thumb drawable.
     */
    private val deflatedSeekThumbSize = dp(32)
    /**
     * Receives the absolute value (progress plus minValue), and only for changes made by the user.
     */
    var seekProgressChangeListener: (Int) -> Unit = {}
    private val activeTextColor: Int

    init {
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.fqnr_LabeledSeekBarInput, 0, 0)
        with(array) {
            activeTextColor =
                getColor(R.styleable.fqnr_LabeledSeekBarInput_activeTextColor, Color.RED)
            recycle()
        }
    }

    override fun setSeekMinMax(min: Int, max: Int) {
        super.setSeekMinMax(min, max)
        // The midpoint is truncated toward zero: min 0 and max 5 gives "2", min -3 and max 0 gives
        // "-1".
        listOf(min.toString(), ((min + max) * 0.5).toInt().toString(), max.toString())
            .also { setLabels(it) }
        // Runs on every range change; it removes the label before adding it, so repeated calls
        // keep only one copy.
        displayActiveLabel()
    }

    override fun setSeekProgress(progress: Int) {
        super.setSeekProgress(progress)

        // Deferred until the label is measured, because the offset uses its measuredHeight.
        activeLabelTextView.afterMeasured {
            updateActiveLabel(seekBar)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (fromUser) {
            seekProgressChangeListener(progress + minValue)
            updateActiveLabel(this.seekBar)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun updateActiveLabel(seekBar: SeekBar) {
        val progressValue = seekBar.progress + minValue
        activeLabelTextView.text = progressValue.toString()
        setSeekBarContentDescription(progressValue.toString())
        val thumbTop = getThumbTop(seekBar)
        // This reduces to bounds.left + paddingStart, the thumb's center along the rotated bar.
        val thumbHalfHeight = 0.5f * (thumbTop + (thumbTop + deflatedSeekThumbSize))
        val correctionFactorToAlignTextWithThumb = thumbHalfHeight + (activeLabelTextView.measuredHeight / 2.0f)
        val tvWrapperSeekbarVertical = findViewById<VerticalSeekBarWrapper>(R.id.seekbarWrapperInputVertical)
        val seekbarMarginTop = (tvWrapperSeekbarVertical.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // The bar is rotated, so its width is its on-screen length. Example, taking dp(32) as 32
        // px: width 500, bounds.left 100, paddingStart 16, label height 20, margin 8 gives
        // thumbTop 100, center 116, correction 126, and translationY 500 - 126 + 8 = 382.
        activeLabelTextView.translationY = seekBar.width - correctionFactorToAlignTextWithThumb +
                seekbarMarginTop
    }

    private fun getThumbTop(seekBar: SeekBar): Float =
        seekBar.thumb.bounds.left + getSeekBarThumbPadding(seekBar)

    private fun getSeekBarThumbPadding(seekBar: SeekBar): Float =
        seekBar.paddingStart - (deflatedSeekThumbSize / 2.0f)

    private fun displayActiveLabel() {
        removeView(activeLabelTextView)
        activeLabelTextView.setTextColor(activeTextColor)
        activeLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        activeLabelTextView.setTypeface(activeLabelTextView.typeface, Typeface.BOLD)
        activeLabelTextView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        activeLabelTextView.layoutParams = layoutParamsForActiveLabel()
        activeLabelTextView.setPadding(activeLabelTextView.dp(2).toInt(), 0, 0, 0)
        activeLabelTextView.text = ""
        addView(activeLabelTextView)
    }

    private fun layoutParamsForActiveLabel() =
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = dp(16).toInt()
            // Places the label to the right of the seek bar wrapper, so the wrapper must already
            // be a child when this runs.
            startToEnd = findViewById<VerticalSeekBarWrapper>(R.id.seekbarWrapperInputVertical).id
        }
}
