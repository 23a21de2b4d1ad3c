/*
 * Models a reaction-time question whose result arrives from a launched capture screen inside a
 * result Intent. Reading that Intent fills draft, and the submission, skip and edit methods return
 * copies that move values between draft and answer.
 */
package com.dalnolio.mp_model.questionnaire.model.reaction

import android.content.Intent
import android.os.Parcelable

import com.dalnolio.mp_model.questionnaire.converter.ReactionCaptureResultToReactionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData

data class ReactionTimeQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val skipText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val hintText: String?,
    override val helpText: String?,
    override var answer: ReactionTimeQuestionAnswerViewData? = null,
    override var draft: ReactionTimeQuestionAnswerViewData? = null
) : LaunchQuestionViewData<ReactionTimeQuestionAnswerViewData>(
    id,
    label,
    description,
    skipText,
    hintText,
    helpText,
    isSkippable,
    isEditable,
    answer,
    draft
) {

    companion object {
        /**
         * The capture screen must store its parcelable result under exactly this key for it to be
         * read back.
         */
        const val EXTRA_REACTION_TEST_RESULT: String =
                "com.dalnolio.app.ui.feature.reaction.ui.ReactionTimeCaptureActivity.EXTRA_REACTION_TEST_RESULT"
    }

    constructor() : this("", "", null, null, false, false, null, null, null, null)

    override fun handleResultIntent(data: Intent) {
        // Only draft changes here; answer stays as it was until submission copies draft into it.
        draft = ReactionCaptureResultToReactionQuestionAnswerViewData(getAnswerResult(data))
    }

    override fun getQuestionViewDataForSubmission() = copy(answer = draft)

    override fun getQuestionViewDataForSkip() = copy(answer = null, draft = null)

    /**
     * Moving the submitted answer into draft keeps the earlier result as the starting value for
     * editing.
     */
    override fun getQuestionViewDataForEdit() =
        copy(answer = null, draft = answer)

    /**
     * Throws IllegalArgumentException when the extra is absent, and ClassCastException when it
     * holds a different Parcelable type.
     */
    private fun getAnswerResult(data: Intent): ReactionCaptureResult =
        requireNotNull(data.getParcelableExtra<Parcelable>(EXTRA_REACTION_TEST_RESULT)) as ReactionCaptureResult
}
