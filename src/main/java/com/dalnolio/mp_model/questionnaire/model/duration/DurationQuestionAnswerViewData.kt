/*
 * Holds a duration answer for display; @JvmOverloads adds a no-argument constructor defaulting to
 * Duration.ZERO.
 */
package com.dalnolio.mp_model.questionnaire.model.duration

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import org.threeten.bp.Duration

data class DurationQuestionAnswerViewData @JvmOverloads constructor(
        val duration: Duration = Duration.ZERO
) : QuestionAnswerViewData()
