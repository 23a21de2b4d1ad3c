package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnolio.ext.dp

import com.dalnolio.mp_ui_kit.R

/**
 * Horizontal seek bar input that shows the selected value in a label under the thumb, enlarging it
 * while the user drags.
 */
class HorizontalActiveLabeledSeekBarInput
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NumericLabeledSeekBarInput(context, attrs, defStyleAttr, LabeledSeekBarInput.SeekBarRotation.HORIZONTAL) {

    @VisibleForTesting
    internal val activeLabelTextView =
        TextView(context, null, 0, labelTextStyle)

    private val activeTextColor =
        styler.colorStyler.primaryColor
    private val deflatedSeekThumbSize =
        dp(32)
    private val activeTextSize: Float

    init {
        // Read custom view attributes from context
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.fqnr_LabeledSeekBarInput, 0, 0)
        // Falls back to DEFAULT_ACTIVE_TEXT_SIZE converted from dp when the attribute is absent.
        activeTextSize =
            attributes.getDimension(R.styleable.fqnr_LabeledSeekBarInput_activeTextSize,
                dp(DEFAULT_ACTIVE_TEXT_SIZE))
        attributes.recycle()
    }

    // Order matters: the parent must store minValue first, because setSeekProgress subtracts it,
    // so passing min lands the progress at zero.
    override fun setSeekMinMax(min: Int, max: Int) {
        super.setSeekMinMax(min, max)

        // After setting the seek bar values, set the initial progress which requires knowing
        // the minimum value has been set.
        setSeekProgress(min)

        // Once main views have been drawn on the screen, overlapping labels can be hidden
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Wait until the view has actually been measured
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // Removed on the first measured layout so labels are hidden only once, not on
                    // every later layout pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    hideIntersectingLabels(activeLabelTextView)
                }
            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, isFromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, isFromUser)
        // The value is hidden for programmatic changes and shown only when the user moved the
        // thumb.
        updateActiveLabel(this.seekBar, !isFromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        super.onStartTrackingTouch(seekBar)
        // The active label grows and the static labels are hidden so they do not overlap it while
        // dragging.
        inflateActiveText()
        hideLabels()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        super.onStopTrackingTouch(seekBar)
        deflateActiveText()
        // Labels that intersect the active label stay hidden after release.
        showLabels(activeLabelTextView)
    }

    private fun displayActiveLabel() {
        // Removing first keeps the label from being added twice, which would throw because a view
        // can have only one parent.
        removeView(activeLabelTextView)

        activeLabelTextView.apply {
            setTextColor(activeTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            setTypeface(typeface, Typeface.BOLD)
            this.gravity = Gravity.CENTER
            layoutParams = getLayoutParamsForActiveLabel()
        }

        addView(activeLabelTextView)
    }

    private fun getLayoutParamsForActiveLabel(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            // Anchors the label to the bottom of the label row; horizontal placement comes from
            // translationX.
            this.bottomToBottom = labelLayout.id
        }
    }

    private fun updateActiveLabel(
        seekBar: SeekBar,
        hideValue: Boolean
    ) {
        // The label is attached lazily on the first progress update.
        val labelIndex = indexOfChild(activeLabelTextView)
        if (labelIndex == -1) {
            displayActiveLabel()
        }

        // Set visibility based on user interaction with this seek bar
        activeLabelTextView.visibility = if (hideValue) View.INVISIBLE else View.VISIBLE

        // Seekbar progress index stays the same, but level values change depending on minimum
        // value for that seek bar
        val levelValue = seekBar.progress + minValue
        activeLabelTextView.text = levelValue.toString()
        setSeekBarContentDescription(levelValue.toString())

        // The active label will follow the progress
        // The initial and next are calculated with the centre of the thumb
        val initialThumbStart = getThumbStart(seekBar)
        // Thumb centre uses the 32 dp thumb size, e.g. start 100 px with a 96 px thumb gives
        // centre 148 px.
        val nextThumbStart = initialThumbStart + deflatedSeekThumbSize
        val initialThumbPosition = (initialThumbStart + nextThumbStart) * 0.5f

        // The active label is centred horizontally under the thumb
        activeLabelTextView.translationX = initialThumbPosition - (activeLabelTextView.measuredWidth / 2.0f)
    }

    /**
     * Calculate the view-relative position where the thumb will start on this seek bar
     */
    private fun getThumbStart(seekBar: SeekBar): Float {
        val thumb = seekBar.thumb
        val thumbOffset = thumb.bounds.left
        return thumbOffset + getSeekBarThumbPadding(seekBar)
    }

    /**
     * @return the padding existing on either side of the thumb so that it does not overlap
     * with the seek bar track at all progress values
     */
    private fun getSeekBarThumbPadding(seekBar: SeekBar): Float {
        // With paddingStart 48 px and a 96 px thumb this gives 0, so the label lines up with the
        // thumb bounds.
        return seekBar.paddingStart - deflatedSeekThumbSize / 2.0f
    }

    private fun inflateActiveText() {
        // Each animation step repositions the label, since its width changes as the text grows or
        // shrinks.
        activeLabelTextView.animateTextSize(activeTextSize, AccelerateInterpolator()) {
            updateActiveLabel(seekBar, hideValue = false)
        }
    }

    private fun deflateActiveText() {
        activeLabelTextView.animateTextSize(labelTextSize, DecelerateInterpolator()) {
            updateActiveLabel(seekBar, hideValue = false)
        }
    }

    companion object {
        private const val DEFAULT_ACTIVE_TEXT_SIZE = 16
    }
}
