/*
 * Holds the state of a waist-to-height question answered on a separate screen, with a committed
 * answer and an in-progress draft. A result Intent fills the draft. Submitting copies the draft
 * into the answer, skipping clears both, and editing moves the answer back into the draft. Each of
 * these three steps returns a new copy, while handleResultIntent changes this instance's draft in
 * place.
 */
package com.dalnolio.mp_model.questionnaire.model.waist

import android.content.Intent
import android.os.Parcelable
import com.dalnolio.mp_model.questionnaire.converter.WaistToHeightResultToWaistToHeightAnswerViewDataConverter
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData
import com.dalnolio.mp_model.weist_to_height.BodyResult

data class WaistToHeightQuestionViewData(
        override val id: String,
        override val label: String,
        override val description: String?,
        override val skipText: String?,
        override val hintText: String?,
        override val helpText: String?,
        override val isSkippable: Boolean,
        override val isEditable: Boolean,
        override var answer: WaistToHeightAnswerViewData? = null,
        override var draft: WaistToHeightAnswerViewData? = null
) : LaunchQuestionViewData<WaistToHeightAnswerViewData>(
        id, label, description, skipText, hintText, helpText, isSkippable, isEditable, answer, draft
) {

    companion object {
        const val EXTRA_BVI_TEST_RESULT = "com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightActivity.EXTRA_BVI_TEST_RESULT"
    }

    /**
     * The no-argument constructor gives an empty id and label, no texts, neither skippable nor
     * editable, and no answer or draft.
     */
    constructor() : this("", "", null, null, null, null, false, false, null, null) {}

    override fun getQuestionViewDataForSubmission(): WaistToHeightQuestionViewData {
        return copy(answer = draft)
    }

    override fun getQuestionViewDataForSkip(): WaistToHeightQuestionViewData {
        return copy(answer = null, draft = null)
    }

    override fun getQuestionViewDataForEdit(): WaistToHeightQuestionViewData {
        return copy(answer = null, draft = answer)
    }

    override fun handleResultIntent(data: Intent) {
        // The extra under this key must hold a BodyResult, which the converter then turns into the
        // draft.
        val result = data.getParcelableExtra<Parcelable>(EXTRA_BVI_TEST_RESULT) as BodyResult
        draft = WaistToHeightResultToWaistToHeightAnswerViewDataConverter.invoke(result)
    }
}
