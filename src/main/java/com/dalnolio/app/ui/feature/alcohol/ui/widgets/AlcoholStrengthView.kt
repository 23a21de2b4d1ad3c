/*
 * A RadioGroup that shows one styled button per strength option and reports the picked option to
 * onAlcoholStrengthChangeListener. setStrengthOptions rebuilds the buttons: each gets its value's
 * hashCode as id and the value itself as tag. The group's checked-change listener maps the checked
 * id back to an option through that same hashCode. setStrengthAnswer checks buttons by comparing
 * tags with the given value. The Koin-injected Styler supplies all sizes, colors and text style.
 */
package com.dalnolio.app.ui.feature.alcohol.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.children
import com.dalnolio.app.R
import com.dalnolio.ext.dp
import com.dalnolio.mp_model.questionnaire.model.alcohol.StrengthOptionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class AlcoholStrengthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RadioGroup(context, attrs) {

    var onAlcoholStrengthChangeListener: ((StrengthOptionViewData) -> Unit)? = null

    private val styler: Styler by KoinContextHandler.get().inject()

    private val unselectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dp(styler.dimensionStyler.radioCornerRadius)
        setStroke(
            styler.dimensionStyler.radioOutlineWidth,
            styler.colorStyler.veryLightGray
        )
    }

    private val selectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dp(styler.dimensionStyler.radioCornerRadius)
        color = ColorStateList.valueOf(styler.colorStyler.primaryLightColor)
    }

    fun setStrengthOptions(strengthOptions: List<StrengthOptionViewData>) {
        // Clears the checked id before the old buttons go, so the group keeps no id from a removed
        // button.
        clearCheck()
        removeAllViews()

        with(LayoutInflater.from(context)) {
            // The listener captures this list, so lookups only see the options from the latest
            // call.
            initialiseRadioGroupListeners(strengthOptions)
            strengthOptions.forEach { strengthOptionViewData ->
                addStrengthOptionView(this, strengthOptionViewData)
            }
        }
    }

    private fun RadioButton.applyStyle() {
        buttonDrawable = null
        gravity = Gravity.CENTER

        // Each button gets its own selector, so one button's checked state does not change
        // another's background.
        background = getOptionBackgroundSelector().mutate()

        val paddingHorizontal = dp(styler.dimensionStyler.mediumXSmall).toInt()
        val paddingVertical = dp(styler.dimensionStyler.mediumSmall).toInt()

        setPaddingRelative(
            paddingHorizontal,
            paddingVertical,
            paddingHorizontal,
            paddingVertical
        )

        setTextColor(styler.colorStyler.darkTextColor)
        minHeight = dp(styler.dimensionStyler.xLarge).toInt()
        minWidth = dp(styler.dimensionStyler.xLarge).toInt()
        setTypeStyle(styler.typeStyler.body)
    }

    private fun getOptionBackgroundSelector() = StateListDrawable().apply {
        // StateListDrawable uses the first matching state set, and the empty set matches any
        // state. It must therefore come last as the fallback, or the checked background would
        // never show.
        addState(intArrayOf(android.R.attr.state_checked), selectedBackground.constantState!!.newDrawable().mutate())
        addState(IntArray(0), unselectedBackground.constantState!!.newDrawable().mutate())
    }

    private fun initialiseRadioGroupListeners(
        strength: List<StrengthOptionViewData>,
    ) {
        setOnCheckedChangeListener { _, checkedId ->
            strength.firstOrNull { it.value.hashCode() == checkedId }?.let {
                onAlcoholStrengthChangeListener?.invoke(it)
            }
        }
    }

    private fun addStrengthOptionView(inflater: LayoutInflater, option: StrengthOptionViewData) {
        val button = inflater.inflate(R.layout.lalcohol_layout_strength_option, this, false) as AppCompatRadioButton

        // The id must be built the same way as the listener's lookup, value.hashCode().
        button.id = option.value.hashCode()
        button.tag = option.value
        button.text = option.label

        button.applyStyle()

        addView(button)
    }

    fun setStrengthAnswer(strengthAnswer: Double?) {
        // The cast holds because addStrengthOptionView is the only place that adds children.
        with(children.map { it as AppCompatRadioButton }) {
            forEach { button -> button.isChecked = isSelectedOption(button, strengthAnswer) }
        }
    }

    /**
     * Uses equals, so a Double answer matches only a tag that is an equal Double. A null answer
     * checks only a button whose tag is null.
     */
    private fun isSelectedOption(button: AppCompatRadioButton, strengthAnswer: Double?) =
        button.tag == strengthAnswer
}
