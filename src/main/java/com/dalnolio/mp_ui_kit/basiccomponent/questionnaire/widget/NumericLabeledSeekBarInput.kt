package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

abstract class NumericLabeledSeekBarInput
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    seekBarRotation: SeekBarRotation
) : LabeledSeekBarInput(context, attrs, defStyleAttr, seekBarRotation), SeekBar.OnSeekBarChangeListener {

    // Progress runs from 0 to max - min and minValue is added back when read, e.g. range 5 to 10
    // gives seek max 5.
    open fun setSeekMinMax(min: Int, max: Int) {
        // Take off the minimum to correctly position labels in the correct span
        minValue = min
        seekBar.max = max - min

        // Set the initial progress of the seek bar to show that there is a value selected by default
        seekBar.progress = seekBar.max / 2
    }

    override fun setSeekProgress(progress: Int) {
        // Takes an absolute value and converts it to a zero-based progress index.
        super.setSeekProgress(progress - minValue)
    }
}
