/*
 * Shows a yes/no questionnaire question as two styled radio buttons and writes the user's choice
 * back to the question's draft. Construction styles both buttons once with rounded backgrounds
 * that switch on the checked state. Each bind then resets the radio group to the draft's answer,
 * and only afterwards attaches a listener that stores the new choice and calls
 * notifyQuestionUpdated. getAnswerText turns a saved answer into the localized yes or no string,
 * and create inflates the item layout for a parent.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.yesno

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.ext.dp
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.NO
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.YES
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class YesNoQuestionViewHolder(
    itemView: View,
    editQuestionListener: (YesNoQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<YesNoQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    /**
     * Template drawables only: each button gets its own copies through optionBackgroundSelector,
     * so these are never attached to a view directly.
     */
    private val unselectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
        setStroke(styler.dimensionStyler.radioOutlineWidth, styler.colorStyler.veryLightGray)
    }

    private val selectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
        setColor(ColorStateList.valueOf(styler.colorStyler.primaryLightColor))
    }

    /**
     * A getter, so every access builds a fresh selector; each state gets a mutated copy so the two
     * buttons never share drawable state.
     */
    private val optionBackgroundSelector: StateListDrawable
        get() = StateListDrawable().apply {
            // StateListDrawable uses the first state set that matches, and the empty set matches
            // everything, so the checked entry must come before it.
            addState(intArrayOf(android.R.attr.state_checked), selectedBackground.constantState!!.newDrawable().mutate())
            addState(intArrayOf(), unselectedBackground.constantState!!.newDrawable().mutate())
        }

    /**
     * Styling does not depend on the question, so it runs once per holder rather than on every
     * bind.
     */
    init {
        itemView.findViewById<AppCompatRadioButton>(R.id.radioYes)
            .let { applyStyle(it) }
        itemView.findViewById<AppCompatRadioButton>(R.id.radioNo)
            .let { applyStyle(it) }
    }

    override fun bindQuestionContent(question: YesNoQuestionViewData, questionById: (String) -> QuestionViewData<*>) {
        updateRadioGroup(question)
        // The listener is attached after the group is reset; otherwise clearCheck would report id
        // -1, which the listener maps to NO, overwriting the draft.
        initialiseRadioGroupListener(question)
    }

    private fun applyStyle(radioButton: RadioButton) {
        radioButton.apply {
            // Removes the radio circle so each option shows only its text on the state-dependent
            // background.
            buttonDrawable = null
            gravity = Gravity.CENTER
            background = optionBackgroundSelector.mutate()
            setPaddingRelative(
                dp(styler.dimensionStyler.mediumXSmall).toInt(),
                dp(styler.dimensionStyler.mediumSmall).toInt(),
                dp(styler.dimensionStyler.mediumXSmall).toInt(),
                dp(styler.dimensionStyler.mediumSmall).toInt())
            setTextColor(styler.colorStyler.darkTextColor)
            minHeight = dp(styler.dimensionStyler.xLarge).toInt()
            minWidth = dp(styler.dimensionStyler.xLarge).toInt()
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun updateRadioGroup(question: YesNoQuestionViewData) {
        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).apply {
            // A recycled holder may still show the previous question's choice, so the group is
            // cleared first, with the previous bind's listener detached. A null draft leaves both
            // options unchecked.
            setOnCheckedChangeListener(null)
            clearCheck()
            when (question.draft?.answer) {
                YES -> itemView.findViewById<AppCompatRadioButton>(R.id.radioYes).isChecked = true
                NO -> itemView.findViewById<AppCompatRadioButton>(R.id.radioNo).isChecked = true
                else -> Unit
            }
        }
    }

    private fun initialiseRadioGroupListener(question: YesNoQuestionViewData) {
        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).apply {
            // Each bind replaces the listener, so it always writes to the question bound last.
            setOnCheckedChangeListener { _, checkedId ->
                question.draft = YesNoQuestionAnswerViewData(
                    when (checkedId) {
                        // A checked id equal to this one gives YES; every other id, including -1
                        // from a cleared group, gives NO.
                        cn.dalnolio.monitoring.R.id.radioYes -> YES
                        else -> NO
                    }
                )
                notifyQuestionUpdated()
            }
        }
    }

    override fun getAnswerText(question: YesNoQuestionViewData): String {
        val context = itemView.context
        // requireNotNull throws IllegalArgumentException when there is no saved answer, so callers
        // must only ask for text once an answer exists.
        return when (requireNotNull(question.answer
            ?.answer)) {
            YES -> context.getString(R.string.questionnaire_boolean_yes)
            NO -> context.getString(R.string.questionnaire_boolean_no)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (YesNoQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit): YesNoQuestionViewHolder {

            // attachToRoot is false because the RecyclerView adds the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.fqnr_item_yes_no_question,
                parent,
                false
            )
            return YesNoQuestionViewHolder(view, editQuestionListener, updateQuestionListener)
        }
    }
}
