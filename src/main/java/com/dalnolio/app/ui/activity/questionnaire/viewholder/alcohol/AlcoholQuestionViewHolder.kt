/*
 * Shows an alcohol question in a questionnaire list and turns its saved answer into display text.
 * On bind, the options view is filled with the question's options and the selected sections, taken
 * from the draft or else from the saved answer. A tap on an option builds an intent for
 * AlcoholActivity, wraps it with the question's request code and Feature.Alcohol, and hands it to
 * launchFeatureListener. The edit and update listeners go unchanged to QuestionViewHolder.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.alcohol

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.app.ui.feature.alcohol.ui.AlcoholActivity
import com.dalnolio.mp_model.Feature
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.AlcoholOptionsView

/**
 * launchFeatureListener receives the launch details for each option tap; the holder itself starts
 * nothing.
 */
class AlcoholQuestionViewHolder(
    itemView: View,
    editQuestionListener: (AlcoholQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit,
    private val launchFeatureListener: (LaunchQuestionDetails) -> Unit
) : QuestionViewHolder<AlcoholQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    /**
     * A newline, so each selected section's text gets its own line in the answer text.
     */
    private val separator by lazy { "\n" }

    override fun getAnswerText(question: AlcoholQuestionViewData): String = getAlcoholAnswerText(question)

    private fun getAlcoholAnswerText(question: AlcoholQuestionViewData): String {
        // Throws IllegalArgumentException if the question has no saved answer; the draft is never
        // read here.
        return requireNotNull(question.answer)
            .selectedAlcoholSections
            .joinToString(separator = separator) { getAlcoholSectionText(it) }
    }

    /**
     * Fills the format string with the section's summed item count and its title.
     */
    private fun getAlcoholSectionText(alcoholSection: AlcoholQuestionAnswerSectionViewData) = itemView.context.getString(
        R.string.fqnr_alcohol_item_format,
        getAlcoholItemTotalCount(alcoholSection),
        alcoholSection.title
    )

    /**
     * For example, items with counts 2 and 3 give 5; a section with no items gives 0.
     */
    private fun getAlcoholItemTotalCount(alcoholSection: AlcoholQuestionAnswerSectionViewData) =
        alcoholSection.items.sumBy { it.count }

    override fun bindQuestionContent(
        question: AlcoholQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        setupAlcoholView(question)
        setupListeners(question)
    }

    private fun setupAlcoholView(question: AlcoholQuestionViewData) {
        itemView
            .findViewById<AlcoholOptionsView>(R.id.alcoholView)
            .setAlcoholOptions(question.alcoholOptions, getQuestionAlcohol(question))
    }

    /**
     * An unsaved draft wins over the saved answer; the result is null if neither exists.
     */
    private fun getQuestionAlcohol(question: AlcoholQuestionViewData) =
        question.draft?.selectedAlcoholSections ?: question.answer?.selectedAlcoholSections

    private fun setupListeners(question: AlcoholQuestionViewData) {
        // Assigning the property replaces any listener from an earlier bind, so a tap always uses
        // the question bound last.
        itemView.findViewById<AlcoholOptionsView>(R.id.alcoholView).onAlcoholOptionClickListener = { option, data ->
            launchAlcoholFeature(question, option, data)
        }
    }

    private fun launchAlcoholFeature(
        question: AlcoholQuestionViewData,
        option: AlcoholQuestionOptionViewData,
        answers: AlcoholQuestionAnswerSectionViewData?
    ) {
        val intent = getAlcoholIntent(option, answers)
        // The request code comes from the question, so each question's launch carries its own code
        // alongside the feature.
        val launchData = LaunchQuestionDetails(intent, question.requestCode, feature = Feature.Alcohol)
        launchFeatureListener(launchData)
    }

    private fun getAlcoholIntent(
        option: AlcoholQuestionOptionViewData,
        answers: AlcoholQuestionAnswerSectionViewData?
    ) = AlcoholActivity.getIntent(itemView.context, option, answers)

    companion object {
        // Inflates the row without attaching it to the parent, leaving it to the list to add the
        // view.
        fun create(
            parent: ViewGroup,
            editQuestionListener: (AlcoholQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            launchFeatureListener: (LaunchQuestionDetails) -> Unit
        ) =
            AlcoholQuestionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.fqnr_item_alcohol_question, parent, false),
                editQuestionListener,
                updateQuestionListener,
                launchFeatureListener
            )
    }
}
