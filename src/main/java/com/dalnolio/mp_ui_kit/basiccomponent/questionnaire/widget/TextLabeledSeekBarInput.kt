/*
 * A horizontal seek bar maps its positions onto an ordered map of option ids to label texts. The
 * two end labels show the first and last texts, and a separate bold active label shows the text at
 * the current position. While the thumb is dragged, the active label grows and the other labels
 * are hidden. On release, the label shrinks again, the labels return, and the id at the final
 * position is passed to onOptionSelectedListener. setOptions must run, with a non-empty map,
 * before any drag, because every lookup indexes labelOptions by progress.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.R

class TextLabeledSeekBarInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LabeledSeekBarInput(context, attrs, defStyleAttr, LabeledSeekBarInput.SeekBarRotation.HORIZONTAL) {

    companion object {
        private const val DEFAULT_ACTIVE_TEXT_SIZE = 16
    }

    @SuppressLint("ResourceType")
    internal val activeLabelTextView = TextView(context, null, 0, labelTextStyle)
    private val activeTextColor = styler.colorStyler.primaryColor
    /**
     * Read in init from the activeTextSize attribute, falling back to 16 dp. It is the size the
     * active label animates up to while dragging.
     */
    private val activeTextSize: Float

    /**
     * Iteration order matters here: position i on the bar is the i-th entry, so both the label
     * text and the reported id come from the same index.
     */
    private var labelOptions: Map<String, String> = mapOf()

    var onOptionSelectedListener: (String) -> Unit = { }

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.fqnr_LabeledSeekBarInput, 0, 0)
        activeTextSize = typedArray.getDimension(
            R.styleable.fqnr_LabeledSeekBarInput_activeTextSize,
            dp(DEFAULT_ACTIVE_TEXT_SIZE)
        )
        typedArray.recycle()
    }

    fun setOptions(labelOptions: Map<String, String>) {
        this.labelOptions = labelOptions
        setSeekBarLabels()
    }

    /**
     * With 5 options max is 4 and the thumb starts at 2, the middle. With 4 options max is 3 and
     * integer division starts it at 1. An empty map makes first() throw.
     */
    private fun setSeekBarLabels() = seekBar.run {
        max = labelOptions.size - 1
        progress = max / 2
        setLabels(listOf(labelOptions.values.first(), labelOptions.values.last()))
        displayActiveLabel()

        // Wait until this view has been measured before hiding the labels covered by the active label
        this@TextLabeledSeekBarInput.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Layout can pass before the view has a size. The listener stays registered until
                // both dimensions are positive, then removes itself, so label hiding runs exactly
                // once against real bounds.
                if (this@TextLabeledSeekBarInput.measuredWidth > 0 && this@TextLabeledSeekBarInput.measuredHeight > 0) {
                    this@TextLabeledSeekBarInput.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    hideIntersectingLabels(activeLabelTextView)
                }
            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, isFromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, isFromUser)
        updateActiveLabel(this.seekBar)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        super.onStartTrackingTouch(seekBar)
        inflateActiveText()
        // End labels are hidden for the whole drag so they never overlap the enlarged active
        // label.
        hideLabels()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        super.onStopTrackingTouch(seekBar)
        deflateActiveText()
        showLabels(activeLabelTextView)
        // The listener fires only on release, not on every progress step, so callers receive one
        // id per gesture.
        setOptionSelected()
    }

    private fun setOptionSelected() =
        onOptionSelectedListener(labelOptions.getOptionIdAtIndex(seekBar.progress))

    private fun displayActiveLabel() {
        // Removing first lets setOptions be called again without adding the same TextView to the
        // layout twice.
        removeView(activeLabelTextView)
        activeLabelTextView.apply {
            // It starts in the ordinary label color. updateActiveLabel switches it to the primary
            // color the first time progress changes.
            setTextColor(labelTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
            layoutParams = getLayoutParamsForActiveLabel()
            isFocusable = true
        }
        addView(activeLabelTextView)
    }

    /**
     * Constrained to the bottom, start and end of labelLayout, so the wrap-content label sits
     * centered horizontally along its bottom edge.
     */
    private fun getLayoutParamsForActiveLabel(): ConstraintLayout.LayoutParams {
        val layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        layoutParams.apply {
            bottomToBottom = labelLayout.id
            startToStart = labelLayout.id
            endToEnd = labelLayout.id
        }

        return layoutParams
    }

    private fun updateActiveLabel(seekBar: SeekBar) {
        val text = getActiveTextLabel(seekBar.progress)
        with(activeLabelTextView) {
            setText(text)
            setSeekBarContentDescription(text)
            // The check avoids re-setting the same color on every progress tick.
            if (currentTextColor != activeTextColor) {
                setTextColor(activeTextColor)
            }
        }
    }

    /**
     * Builds a fresh array on each call. The index must lie in 0..size-1, which the bar's max of
     * size-1 guarantees.
     */
    private fun getActiveTextLabel(index: Int) = labelOptions.values.toTypedArray()[index]

    /**
     * The trailing lambda refreshes the text and color once the size animation ends, so the label
     * matches the final progress.
     */
    private fun inflateActiveText() =
        activeLabelTextView.animateTextSize(activeTextSize, AccelerateInterpolator()) {
            updateActiveLabel(seekBar)
        }

    private fun deflateActiveText() =
        activeLabelTextView.animateTextSize(labelTextSize, DecelerateInterpolator()) {
            updateActiveLabel(seekBar)
        }

    /**
     * Uses the same index as getActiveTextLabel, so the reported key belongs to the entry whose
     * text is displayed.
     */
    private fun Map<String, String>.getOptionIdAtIndex(index: Int) = keys.toTypedArray()[index]
}
