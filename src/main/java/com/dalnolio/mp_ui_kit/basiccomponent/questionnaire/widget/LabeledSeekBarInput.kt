/*
 * Abstract ConstraintLayout that turns a seek bar into a labelled input shown either horizontally
 * or vertically, choosing its seek bar and label container by seekBarRotation from one inflated
 * layout. Construction reads label size, style and animation duration from XML attributes, then
 * gives the chosen seek bar a layered thumb whose middle circle the code animates larger while the
 * user drags and back down on release. When a drag ends, the bar's progress plus minValue goes to
 * seekProgressListener. Subclasses call setLabels to lay out evenly spread TextViews, and
 * showLabels or hideLabels to fade them, hiding any label that overlaps a given view.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.Group
import androidx.core.view.children

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.dalnolio.ext.dp
import com.dalnolio.ext.invisible
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

abstract class LabeledSeekBarInput(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val seekBarRotation: SeekBarRotation
) : ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {
    /**
     * Offset added to the bar's raw progress before it reaches seekProgressListener; with minValue
     * 1 and progress 4 the listener gets 5.
     */
    protected var minValue = 0

    /**
     * Resolved on first use; labelTextColor and thumbDrawable below read it during construction,
     * so outside edit mode the Koin context must already hold a Styler when an instance is
     * created.
     */
    val styler : Styler by lazy {
        if (isInEditMode)
            EditViewStyler
        else
            KoinContextHandler.get().get()
    }

    protected val labelTextColor = styler.colorStyler.primaryColor

    /**
     * Called only from onStopTrackingTouch, not on every progress change nor from setSeekProgress.
     */
    var seekProgressListener: (Int) -> Unit = {}

    // The middle layer grows with the thumb's drawable level while tracking
    private val thumbDrawable = LayerDrawable(
        arrayOf(
            GradientDrawable().apply {
                // Transparent 80dp base layer that fixes the thumb's full size.
                shape = GradientDrawable.OVAL
                setColor(Color.TRANSPARENT)
                setSize(dp(80).toInt(), dp(80).toInt())
            },
            ScaleDrawable(
                GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    // ScaleDrawable shrinks this 80dp circle by 55% of its size times (10000 -
                    // level) / 10000, so level 10000 draws it at the full 80dp and level 1 draws
                    // it at about 36dp.
                    setSize(dp(80).toInt(), dp(80).toInt())
                    setColor(styler.colorStyler.primaryLightColor)
                }, Gravity.CENTER,
                0.55f,
                0.55f
            ),
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setSize(dp(24).toInt(), dp(24).toInt())
                // Inner 24dp filled circle with a 54dp transparent stroke.
                setStroke(dp(54).toInt(), Color.TRANSPARENT)
                setColor(styler.colorStyler.primaryColor)
            }
        )
    )

    protected val labelTextSize: Float
    private var scaleDuration: Int
    @StyleRes
    protected var labelTextStyle: Int

    constructor(
        context: Context,
        seekBarRotation: SeekBarRotation
    ) : this(context, null, 0, seekBarRotation)

    constructor(context: Context, attrs: AttributeSet?, seekBarRotation: SeekBarRotation) : this(context, attrs, 0, seekBarRotation)

    init {
        LayoutInflater.from(context).inflate(R.layout.fqnr_layout_label_seekbar_input, this)
        // Attributes are read with no default style, so only values set on the view or its theme
        // apply.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.fqnr_LabeledSeekBarInput, 0, 0)
        // getDimension returns pixels, which is why labels set their size with COMPLEX_UNIT_PX;
        // the default is 12dp converted to pixels.
        labelTextSize = array.getDimension(R.styleable.fqnr_LabeledSeekBarInput_labelTextSize, dp(DEFAULT_LABEL_TEXT_SIZE))
        scaleDuration = array.getInt(R.styleable.fqnr_LabeledSeekBarInput_scaleDuration, DEFAULT_SCALE_DURATION)
        labelTextStyle = array.getResourceId(R.styleable.fqnr_LabeledSeekBarInput_labelTextStyle, 0)
        array.recycle()

        // Must run after thumbDrawable and scaleDuration are set, since the thumb and its listener
        // are attached here.
        setupSeekBar()
        setupViewRotation()
    }

    /**
     * Looked up on each access, so both seek bars must exist in the inflated layout under these
     * ids.
     */
    protected val seekBar: AppCompatSeekBar
        get() = when (seekBarRotation) {
            SeekBarRotation.VERTICAL -> findViewById<VerticalSeekBar>(R.id.seekbarInputVertical)
            SeekBarRotation.HORIZONTAL -> findViewById<AppCompatSeekBar>(R.id.seekbarInputHorizontal)
        }

    protected val labelLayout: ConstraintLayout
        get() = when (seekBarRotation) {
            SeekBarRotation.VERTICAL -> findViewById<ConstraintLayout>(R.id.layoutLabelVertical)
            SeekBarRotation.HORIZONTAL -> findViewById<ConstraintLayout>(R.id.layoutLabelHorizontal)
        }

    private fun setupSeekBar() {
        seekBar.apply {
            thumb = thumbDrawable
            // Starts at level 1 rather than 0 because a ScaleDrawable draws nothing at level 0,
            // which would hide the middle circle.
            thumb.level = MIN_SCALE_LEVEL
            // Without this the track is cut around the thumb's bounds, leaving a gap around the
            // large transparent layers.
            splitTrack = false
            setOnSeekBarChangeListener(this@LabeledSeekBarInput)
        }
    }

    private fun setupViewRotation() {
        when (seekBarRotation) {
            SeekBarRotation.VERTICAL -> {
                findViewById<Group>(R.id.groupVertical).visible()
                findViewById<VerticalSeekBar>(R.id.seekbarInputVertical).visible()
            }
            SeekBarRotation.HORIZONTAL -> {
                findViewById<Group>(R.id.groupHorizontal).visible()
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        animateThumb(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        animateThumb(false)
        // Reports the value only when the drag ends, shifted by minValue.
        seekBar?.progress?.let { progress -> seekProgressListener(progress + minValue) }
    }

    open fun setSeekProgress(progress: Int) {
        // Writes raw bar progress, without subtracting minValue.
        seekBar.progress = progress
    }

    fun setSeekBarContentDescription(contentDescription: String) {
        seekBar.contentDescription = contentDescription
    }

    protected fun setLabels(labels: List<String>) {
        // Views are removed before cloning so the ConstraintSet only describes children that
        // remain.
        labelLayout.removeAllViews()
        val labelMargin = dp(8).toInt()
        val labelsIds = IntArray(labels.size)

        val constraintSet = ConstraintSet()
        constraintSet.clone(labelLayout)

        labels.forEachIndexed { index, labelText ->
            createTextLabel(labelText = labelText).apply {
                setPadding(labelMargin, 0, labelMargin, 0)
                when (seekBarRotation) {
                    SeekBarRotation.VERTICAL -> setVerticalLabelConstraint(constraintSet, this)
                    SeekBarRotation.HORIZONTAL -> setHorizontalLabelConstraint(constraintSet, this)
                }
                labelLayout.addView(this)
                labelsIds[index] = id
            }
        }

        when (seekBarRotation) {
            // The chain runs top to bottom, so reversing puts the first label at the bottom; for
            // labels a, b, c the order is c, b, a with c at the top.
            SeekBarRotation.VERTICAL -> createVerticalLabelChain(constraintSet, labelsIds.reversedArray())
            SeekBarRotation.HORIZONTAL -> createHorizontalLabelChain(constraintSet, labelsIds)
        }
        setLabelLayoutContentDescription(labels)
        // Applied after all labels are added, so every generated id has a view to constrain.
        constraintSet.applyTo(labelLayout)
    }

    private fun setLabelLayoutContentDescription(labels: List<String>) {
        // joinToString adds ", " between items after each gets a trailing space, so ["Low",
        // "High"] becomes "Low , High ".
        labelLayout.contentDescription = labels.joinToString { "$it " }
    }

    private fun createTextLabel(labelText: String): TextView {
        // labelTextStyle of 0 means no style resource is applied.
        return TextView(context, null, 0, labelTextStyle).apply {
            setTextColor(labelTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            text = labelText
            gravity =
                when (seekBarRotation) {
                    SeekBarRotation.VERTICAL -> Gravity.END
                    SeekBarRotation.HORIZONTAL -> Gravity.CENTER
                }
            // A fresh id is needed so the ConstraintSet and the chain can refer to the label.
            id = View.generateViewId()
        }
    }

    private fun setVerticalLabelConstraint(constraintSet: ConstraintSet, view: View) {
        constraintSet.connect(view.id, RIGHT, PARENT_ID, RIGHT)
        constraintSet.constrainWidth(view.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(view.id, ConstraintSet.WRAP_CONTENT)
    }

    private fun setHorizontalLabelConstraint(constraintSet: ConstraintSet, view: View) {
        constraintSet.connect(view.id, TOP, PARENT_ID, TOP)
        constraintSet.connect(view.id, BOTTOM, PARENT_ID, BOTTOM)
        constraintSet.constrainWidth(view.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(view.id, ConstraintSet.WRAP_CONTENT)
    }

    private fun createVerticalLabelChain(constraintSet: ConstraintSet, labelsIds: IntArray) {
        // SPREAD_INSIDE pins the first and last ids to the parent edges and spaces the rest
        // evenly; ConstraintSet rejects a chain of fewer than two ids, so setLabels needs at least
        // two labels.
        constraintSet.createVerticalChain(
            PARENT_ID,
            TOP,
            PARENT_ID,
            BOTTOM,
            labelsIds,
            null,
            ConstraintSet.CHAIN_SPREAD_INSIDE
        )
    }

    private fun createHorizontalLabelChain(constraintSet: ConstraintSet, labelsIds: IntArray) {
        constraintSet.createHorizontalChain(
            PARENT_ID,
            LEFT,
            PARENT_ID,
            RIGHT,
            labelsIds,
            null,
            ConstraintSet.CHAIN_SPREAD_INSIDE
        )
    }

    private fun animateThumb(isInflating: Boolean) {
        val level = if (isInflating) MAX_SCALE_LEVEL else MIN_SCALE_LEVEL

        val scalingInterpolator =
            if (isInflating) AccelerateInterpolator() else DecelerateInterpolator()

        // Starts from the thumb's current level, so a touch that ends mid-animation reverses from
        // where the circle is rather than jumping; growing runs from 1 to 10000 over scaleDuration
        // milliseconds.
        ValueAnimator.ofInt(seekBar.thumb.level, level)
            .apply {
                duration = scaleDuration.toLong()
                addUpdateListener {
                    seekBar.thumb.level = it.animatedValue as Int
                }
                start()
            }
    }

    protected fun hideLabels() {
        // Children are made invisible only after the fade to transparent completes.
        labelLayout.animate().alpha(0f).setDuration(scaleDuration.toLong()).withEndAction {
            hideAllLabels()
        }.start()
    }

    protected fun showLabels(intersectingView: View) {
        labelLayout.animate().alpha(1f).setDuration(scaleDuration.toLong()).withEndAction {
            hideIntersectingLabels(intersectingView)
        }.withStartAction {
            hideAllLabels()
            hideIntersectingLabels(intersectingView)
        }.start()
    }

    private fun hideAllLabels() {
        labelLayout.children.forEach {
            it.invisible()
        }
    }

    protected fun hideIntersectingLabels(intersectingView: View) {
        labelLayout.children.forEach {
            if (doesViewIntersectWithView(intersectingView, it)) {
                it.invisible()
            } else {
                it.visible()
            }
        }
    }

    private fun doesViewIntersectWithView(hiddenToCheck: View, view: View): Boolean {
        val hiddenLocation = IntArray(2)
        val viewLocation = IntArray(2)

        hiddenToCheck.getLocationOnScreen(hiddenLocation)
        view.getLocationOnScreen(viewLocation)

        // Bounds use on-screen positions and measured sizes, so both views must have been measured
        // and laid out for a meaningful result.
        val hiddenRect = Rect(hiddenLocation[0], hiddenLocation[1], hiddenLocation[0] + hiddenToCheck.measuredWidth, hiddenLocation[1] + hiddenToCheck.measuredHeight)
        val viewRect = Rect(viewLocation[0], viewLocation[1], viewLocation[0] + view.measuredWidth, viewLocation[1] + view.measuredHeight)

        // Rect.intersect needs a positive overlap, so rects that only share an edge do not count:
        // (0,0,100,50) against (100,0,140,50) is false, against (90,40,140,60) is true.
        return hiddenRect.intersect(viewRect)
    }

    protected fun TextView.animateTextSize(
        endScale: Float,
        scalingInterpolator: Interpolator,
        updateListener: () -> Unit
    ) {
        // Animates from the current size in pixels to endScale, also taken as pixels, calling
        // updateListener after every step so the caller can react to the new size.
        ValueAnimator.ofFloat(textSize, endScale).apply {
            interpolator = scalingInterpolator
            duration = scaleDuration.toLong()
            addUpdateListener {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.animatedValue as Float)
                updateListener()
            }
            start()
        }
    }

    companion object {
        private const val DEFAULT_LABEL_TEXT_SIZE = 12
        private const val MAX_SCALE_LEVEL = 10000
        /**
         * Level 1 is the smallest level at which the middle ScaleDrawable still draws; 10000 is
         * the top of the drawable level range.
         */
        private const val MIN_SCALE_LEVEL = 1
        private const val DEFAULT_SCALE_DURATION = 400
    }
    enum class SeekBarRotation {VERTICAL, HORIZONTAL}
}
