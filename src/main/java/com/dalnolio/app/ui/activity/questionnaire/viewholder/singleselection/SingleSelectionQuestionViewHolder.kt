/*
 * Shows a single-choice question as a group of styled radio buttons and records the user's pick as
 * a draft answer. Binding first detaches the group listener, rebuilds one button per option and
 * checks the draft or saved choice, then reattaches the listener. When a question has no options
 * of its own, they are taken from the answer to another question, found through the lookup passed
 * to binding. A later tap stores a draft and calls notifyQuestionUpdated, and getAnswerText reads
 * only the saved answer.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.singleselection

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionInflater
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.ext.dp
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class SingleSelectionQuestionViewHolder(
    itemView: View,
    editQuestionListener: (SingleSelectionQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit,
    orientation: Int
) : QuestionViewHolder<SingleSelectionQuestionViewData>(
    itemView, editQuestionListener, updateQuestionListener, orientation
) {

    /**
     * Outlined rounded rectangle drawn behind an unchecked option.
     */
    private val unselectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
        setStroke(styler.dimensionStyler.radioOutlineWidth, styler.colorStyler.veryLightGray)
    }

    /**
     * Filled rounded rectangle, with no stroke, drawn behind a checked option.
     */
    private val selectedBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
        color = ColorStateList.valueOf(styler.colorStyler.primaryLightColor)
    }

    private fun getOptionBackgroundSelector() = StateListDrawable().apply {
        // Each background is copied so buttons don't share drawable state; the checked state must
        // be added before the empty default state, since the first matching state wins.
        addState(intArrayOf(android.R.attr.state_checked), selectedBackground.constantState!!.newDrawable().mutate())
        addState(intArrayOf(), unselectedBackground.constantState!!.newDrawable().mutate())
    }

    override fun bindQuestionContent(
        question: SingleSelectionQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        // Options must be built before the listener is attached, or the checked state set while
        // adding buttons would write a draft during binding.
        inflateOptionsLayout(question, questionById)

        initialiseRadioGroupListeners(question)
    }

    private fun inflateOptionsLayout(
        question: SingleSelectionQuestionViewData,
        questionById: (String) -> QuestionViewData<*>?
    ) {
        val inflater = LayoutInflater.from(itemView.context)

        // Detached first so that clearing and removing the previous question's buttons on a reused
        // holder cannot write a draft onto the new question.
        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).setOnCheckedChangeListener(null)
        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).clearCheck()
        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).removeAllViews()

        // Options are borrowed only when the question has none and a non-blank source id exists;
        // the result is stored back so the listener and getAnswerText can match against it.
        // Example: if the source multi-selection question has options a, b and c with a and c
        // selected, the options become a and c.
        question.options = if (question.options.isEmpty() && !question.optionsSourceId.isNullOrBlank()) {
            findPrevSelectedAsOptions(question.optionsSourceId!!, questionById)
        } else {
            question.options
        }

        question.options.forEach { option ->
            addOptionView(inflater, option, question.getSelectedQuestionID())
        }
    }

    // Builds options from the selections made in the question with the given id.
    private fun findPrevSelectedAsOptions(
        questionId: String,
        questionById: (String) -> QuestionViewData<*>?
    ): List<SingleSelectionQuestionOptionViewData> {
        // A source that cannot be found, or is neither a single- nor multi-selection question,
        // gives no options. A single-selection source gives at most its one chosen option, and
        // none while it is unanswered.
        return questionById(questionId)?.let { question ->
            when (question) {
                is SingleSelectionQuestionViewData -> {
                    question.options.firstOrNull { option -> option.id == question.answer?.selectionId }?.let {
                        listOf(it)
                    }.orEmpty()
                }
                is MultiSelectionQuestionViewData -> {
                    question.options.filter { option -> question.answer?.selectionIds?.contains(option.id) == true }
                        .map { SingleSelectionQuestionOptionViewData(it.id, it.label) }
                }
                else -> emptyList()
            }
        }.orEmpty()
    }

    /**
     * The draft wins over the saved answer, so an unsaved choice stays checked when the view is
     * bound again.
     */
    private fun SingleSelectionQuestionViewData.getSelectedQuestionID() = (draft ?: answer)?.selectionId

    private fun addOptionView(
        inflater: LayoutInflater,
        option: SingleSelectionQuestionOptionViewData,
        selectedId: String?
    ) {
        val radioButton = inflater.inflate(
            R.layout.fqnr_radio_question_option,
            itemView.findViewById<RadioGroup>(R.id.radioGroupOptions),
            false
        ) as AppCompatRadioButton
        radioButton.apply {
            // The listener finds the option by hashing option ids in the same way, so the two must
            // stay in step.
            id = option.id.hashCode()
            text = option.label
            // Adding a checked button makes the group report a change, but its listener is
            // detached while options are added, so binding does not write a draft.
            isChecked = option.id == selectedId
            // Removing the radio circle leaves the background selector as the only sign of the
            // checked state.
            buttonDrawable = null
            gravity = Gravity.CENTER
            // Each button gets its own selector, built from fresh copies of the two backgrounds.
            background = getOptionBackgroundSelector().mutate()
            val paddingHorizontal = dp(styler.dimensionStyler.mediumXSmall).toInt()
            val paddingVertical = dp(styler.dimensionStyler.mediumSmall).toInt()
            setPaddingRelative(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            setTextColor(styler.colorStyler.darkTextColor)
            minHeight = dp(styler.dimensionStyler.xLarge).toInt()
            minWidth = dp(styler.dimensionStyler.xLarge).toInt()
            setTypeStyle(styler.typeStyler.body)
        }

        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).addView(radioButton)
    }

    private fun initialiseRadioGroupListeners(
        question: SingleSelectionQuestionViewData
    ) {
        // A checked id that matches no option, such as -1 after a clear, leaves the draft
        // unchanged.
        itemView.findViewById<RadioGroup>(R.id.radioGroupOptions).setOnCheckedChangeListener { _, checkedId ->
            question.options.find { it.id.hashCode() == checkedId }?.let { option ->
                question.draft = SingleSelectionQuestionAnswerViewData(option.id)
                notifyQuestionUpdated()
            }
        }
    }

    override fun getAnswerText(question: SingleSelectionQuestionViewData): String {
        // Reads the saved answer and ignores the draft. It throws if there is no answer, or if no
        // option has the selected id.
        return question.options.first { it.id == requireNotNull(question.answer).selectionId }.label
    }

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (SingleSelectionQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            orientation: Int
        ): SingleSelectionQuestionViewHolder {
            // The layout is inflated through QuestionInflater, which is given the orientation; the
            // same orientation is also passed on to the holder.
            val view = QuestionInflater.inflateViewForOrientation(
                R.layout.fqnr_item_single_selection_question, parent, orientation
            )
            return SingleSelectionQuestionViewHolder(view, editQuestionListener, updateQuestionListener, orientation)
        }
    }
}
