/*
 * Converts an optional submission page into view data, tolerating a null page.
 */
package com.dalnolio.mp_model.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.SubmissionPage
import com.dalnolio.mp_model.questionnaire.model.submission.SubmissionViewData

object SubmissionPageToSubmissionViewData : Converter<SubmissionPage?, SubmissionViewData> {
    override fun invoke(source: SubmissionPage?): SubmissionViewData {
        return SubmissionViewData(
                label = source?.text ?: "",
                description = source?.description ?: "",
                buttonText = source?.buttonText
        )

    }

}
