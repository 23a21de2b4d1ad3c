/*
 * Copies the three reaction capture results into the answer view data, one field each.
 */
package com.dalnolio.mp_model.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionAnswerViewData

object ReactionCaptureResultToReactionQuestionAnswerViewData : Converter<ReactionCaptureResult, ReactionTimeQuestionAnswerViewData> {
    /**
     * The first, second and third captures map by position; nothing is combined or checked here.
     */
    override fun invoke(source: ReactionCaptureResult): ReactionTimeQuestionAnswerViewData =
            ReactionTimeQuestionAnswerViewData(
                    firstTestResult = source.firstCaptureResult,
                    secondTestResult = source.secondCaptureResult,
                    thirdTestResult = source.thirdCaptureResult)
}
