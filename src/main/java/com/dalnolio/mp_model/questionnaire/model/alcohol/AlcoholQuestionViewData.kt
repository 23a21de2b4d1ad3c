/*
 * Models an alcohol question that keeps a committed answer and an editable draft, with each state
 * change returning a copy. Submitting promotes the draft to the answer, skipping clears both, and
 * editing moves the answer back into the draft. Results come back as an Intent, and
 * AlcoholQuestionAnswerResultEvaluator turns its parcelled section into a new draft.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import android.content.Intent
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData

data class AlcoholQuestionViewData(
    override val id: String,

    override val label: String,

    override val description: String?,

    override val skipText: String?,

    override val hintText: String?,

    override val helpText: String?,

    override val isSkippable: Boolean,

    override val isEditable: Boolean,

    override var answer: AlcoholQuestionAnswerViewData? = null,

    override var draft: AlcoholQuestionAnswerViewData? = null,

    val alcoholOptions: List<AlcoholQuestionOptionViewData>
): LaunchQuestionViewData<AlcoholQuestionAnswerViewData>(
    id, label, description, skipText, hintText, helpText, isSkippable, isEditable, answer, draft
) {

    constructor(): this("", "", null, null, null, null, false, false, null, null, emptyList())

    /**
     * The draft is kept as well, so after submission the answer and the draft hold the same value.
     */
    override fun getQuestionViewDataForSubmission(): AlcoholQuestionViewData = copy(
        answer = draft
    )

    override fun getQuestionViewDataForSkip(): AlcoholQuestionViewData = copy(
        answer = null,
        draft = null
    )

    // Moves the stored answer into the draft so it can be edited
    override fun getQuestionViewDataForEdit(): AlcoholQuestionViewData = copy(
        answer = null,
        draft = answer
    )

    /**
     * Unlike the copy-returning methods, this updates draft on this instance in place.
     */
    override fun handleResultIntent(data: Intent) {
        val answerResult = getAnswerResult(data)

        draft = AlcoholQuestionAnswerResultEvaluator.getEvaluatedAnswers(this, answerResult)
    }

    /**
     * requireNotNull throws IllegalArgumentException when the intent lacks the extra.
     */
    private fun getAnswerResult(data: Intent) = requireNotNull(
        data.getParcelableExtra<AlcoholQuestionAnswerSectionViewData>(
            EXTRA_ALCOHOL_RESULT
        )
    )

    companion object {
        const val EXTRA_ALCOHOL_RESULT: String =
            "com.dalnolio.app.ui.feature.alcohol.ui.AlcoholActivity.EXTRA_ALCOHOL_RESULT"
    }
}
