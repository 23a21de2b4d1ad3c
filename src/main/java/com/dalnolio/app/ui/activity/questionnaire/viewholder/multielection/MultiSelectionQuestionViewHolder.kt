/*
 * Renders a multi-selection question as a list of styled checkboxes, one per option, and writes
 * the user's choices back into the question's draft. `create` inflates the item layout. Each bind
 * clears and refills the options container, and each checkbox holds its option in its tag. Any
 * check change re-reads every checkbox, replaces the draft and calls `notifyQuestionUpdated`.
 * `getAnswerText` turns the stored answer into the selected option labels joined by ", ".
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.multielection

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.children

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.ext.dp
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class MultiSelectionQuestionViewHolder(
    itemView: View,
    editQuestionListener: (MultiSelectionQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<MultiSelectionQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    private val commaSeparator: String by lazy {
        ", "
    }

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (MultiSelectionQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit
        ): MultiSelectionQuestionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_multi_selection_question, parent, false)
            return MultiSelectionQuestionViewHolder(view, editQuestionListener, updateQuestionListener)
        }
    }

    /**
     * Each call builds a new selector from fresh mutated copies of the two backgrounds, so
     * checkboxes share no drawable state. The checked state gets the filled background. The empty
     * state set matches anything, so it must be added last: StateListDrawable picks the first
     * entry that matches.
     */
    private fun getOptionBackgroundSelector(): StateListDrawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), selectedBackground.constantState!!.newDrawable().mutate())
        addState(intArrayOf(), unselectedBackground.constantState!!.newDrawable().mutate())
    }

    /**
     * Outlined rounded rectangle with no fill, used for unchecked options.
     */
    private val unselectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius).toFloat()
        setStroke(styler.dimensionStyler.radioOutlineWidth, styler.colorStyler.veryLightGray)
    }

    /**
     * Filled rounded rectangle with no stroke, used for checked options.
     */
    private val selectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius).toFloat()
        setColor(ColorStateList.valueOf(styler.colorStyler.primaryLightColor))
    }

    override fun bindQuestionContent(
        question: MultiSelectionQuestionViewData,
        questionById: (questionId: String) -> QuestionViewData<*>
    ) {
        inflateOptionsLayout(question)
    }

    private fun inflateOptionsLayout(question: MultiSelectionQuestionViewData) {
        val inflater = LayoutInflater.from(itemView.context)
        val layoutGroupOptions = itemView.findViewById<LinearLayout>(R.id.layoutGroupOptions)
        // The holder is rebound to other questions, so old checkboxes must be removed first.
        // Without this, options from earlier binds would pile up.
        layoutGroupOptions.removeAllViews()
        for (option in question.options) {
            addOptionView(inflater, option, question)
        }
    }

    private fun addOptionView(
        inflater: LayoutInflater,
        option: MultiSelectionQuestionOptionViewData,
        question: MultiSelectionQuestionViewData
    ) {
        // The container is passed only so the inflated view gets matching layout params. It is not
        // attached here; the view is added at the end of this method.
        val checkBox = inflater.inflate(
            R.layout.fqnr_checkbox_question_option,
            itemView.findViewById<LinearLayout>(R.id.layoutGroupOptions),
            false
        ) as AppCompatCheckBox

        // Since id should be the int for checkBox, which doesn't support String OptionViewData id,
        // we set the hash code of the optionViewData id as the id to the CheckBox
        checkBox.id = option.id.hashCode()
        checkBox.text = option.label
        checkBox.tag = option

        // The box starts checked only when a draft exists and lists this option's id; a null draft
        // or null selectionIds leaves it unchecked. It is set before the listener is attached, so
        // restoring the state does not update the draft.
        checkBox.isChecked = question.draft?.selectionIds?.contains(option.id) ?: false
        // Removes the box glyph, so the background selector alone shows whether the option is
        // checked.
        checkBox.buttonDrawable = null
        checkBox.gravity = Gravity.CENTER
        checkBox.background = getOptionBackgroundSelector().mutate()
        checkBox.setPaddingRelative(
            checkBox.dp(styler.dimensionStyler.mediumXSmall).toInt(),
            checkBox.dp(styler.dimensionStyler.mediumSmall).toInt(),
            checkBox.dp(styler.dimensionStyler.mediumXSmall).toInt(),
            checkBox.dp(styler.dimensionStyler.mediumSmall).toInt()
        )
        checkBox.setTextColor(styler.colorStyler.darkTextColor)
        checkBox.minHeight = checkBox.dp(styler.dimensionStyler.xLarge).toInt()
        checkBox.minWidth = checkBox.dp(styler.dimensionStyler.xLarge).toInt()
        checkBox.setTypeStyle(styler.typeStyler.body)
        // Both listener arguments are ignored. The whole selection is rebuilt from all children
        // rather than from this one box.
        checkBox.setOnCheckedChangeListener { _, _ ->
            notifySelectOptionsChanged(question)
        }
        itemView.findViewById<LinearLayout>(R.id.layoutGroupOptions).addView(checkBox)
    }

    /**
     * Collect all checked options and update the question's draft
     * with the selected option ids (or null when nothing is selected)
     * Notify that the question was updated
     */
    private fun notifySelectOptionsChanged(question: MultiSelectionQuestionViewData) {
        // For example, with options A, B and C where A and C are checked, the draft becomes [A.id,
        // C.id] in view order. Children that are not Checkable, or whose tag is not an option, are
        // skipped.
        question.draft = itemView.findViewById<LinearLayout>(R.id.layoutGroupOptions)
            .children
            .filter { it is Checkable && it.isChecked }
            .mapNotNull { it.tag as? MultiSelectionQuestionOptionViewData }
            .map { it.id }
            .toList()
            .takeIf { it.isNotEmpty() }
            ?.let { MultiSelectionQuestionAnswerViewData(it) }
        notifyQuestionUpdated()
    }

    /**
     * Return labels of all the options from {@param options}, which are selected in {@param answer}
     * separated by comma
     */
    private fun getSelectedOptionsLabel(
        options: List<MultiSelectionQuestionOptionViewData>,
        answer: MultiSelectionQuestionAnswerViewData
    ): String {
        // The result follows the order of `options`, not of `selectionIds`. For example, options
        // [Red, Blue] with selectionIds [Blue, Red] give "Red, Blue". Selected ids with no
        // matching option are dropped.
        return options
            .filter { answer.selectionIds.contains(it.id) }
            .joinToString(commaSeparator) { optionViewData -> optionViewData.label }
    }

    /**
     * `requireNotNull` throws IllegalArgumentException when the question has no answer, so this is
     * only valid for answered questions.
     */
    override fun getAnswerText(question: MultiSelectionQuestionViewData) =
        getSelectedOptionsLabel(question.options, requireNotNull(question.answer))
}
