/*
 * Holds the view state of a resting heart rate question whose answer arrives as a result Intent.
 * handleResultIntent reads the bpm from that Intent into draft. Submitting moves draft into
 * answer, skipping clears both, and editing moves answer back into draft. The three copy methods
 * return new instances, while handleResultIntent changes this one.
 */
package com.dalnolio.mp_model.questionnaire.model.restingheartrate

import android.content.Intent
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData

data class RestingHeartRateQuestionViewData(
    override val id: String,
    override val label: String,
    override val description: String?,
    override val skipText: String?,
    override val isSkippable: Boolean,
    override val isEditable: Boolean,
    override val hintText: String?,
    override val helpText: String?,
    val lowerBound: Int?,
    val upperBound: Int?,
    override var answer: RestingHeartRateQuestionAnswerViewData? = null,
    override var draft: RestingHeartRateQuestionAnswerViewData? = null
) : LaunchQuestionViewData<RestingHeartRateQuestionAnswerViewData>(
    id,
    label,
    description,
    skipText,
    null,
    null,
    isSkippable,
    isEditable,
    answer,
    draft
) {
    constructor() : this(
            "", "", null, null, false, false, null, null, null, null, null, null)

    override fun getQuestionViewDataForSubmission(): RestingHeartRateQuestionViewData {
        return copy(answer = draft)
    }

    override fun getQuestionViewDataForSkip(): RestingHeartRateQuestionViewData {
        return copy(answer = null, draft = null)
    }

    override fun getQuestionViewDataForEdit(): RestingHeartRateQuestionViewData {
        return copy(answer = null, draft = answer)
    }

    /**
     * Overwrites any earlier draft; answer stays as it is until submission copies draft into it.
     */
    override fun handleResultIntent(data: Intent) {
        val answerResult = getAnswerResult(data)
        draft = RestingHeartRateQuestionAnswerViewData(answerResult.bpm)
    }

    private fun getAnswerResult(data: Intent):RestingHeartRateCaptureResult{
        // requireNotNull throws IllegalArgumentException if the Intent lacks this extra, so a
        // result without a bpm fails at once.
        return requireNotNull(data.getParcelableExtra(EXTRA_RESTING_HEART_RATE_RESULT)
        )
    }

    companion object {
        const val EXTRA_RESTING_HEART_RATE_RESULT = "com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.RestingHeartRateCaptureActivity.EXTRA_RESTING_HEART_RATE_RESULT"
    }
}
