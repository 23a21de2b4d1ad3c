/*
 * Holds three reaction-test durations and their mean; the no-argument constructor gives all zeros.
 */
package com.dalnolio.mp_model.questionnaire.model.reaction

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

import org.threeten.bp.Duration

class ReactionTimeQuestionAnswerViewData(
    val firstTestResult: Duration,
    val secondTestResult: Duration,
    val thirdTestResult: Duration
) : QuestionAnswerViewData() {
    /**
     * Duration division truncates at nanoseconds: 100, 200 and 301 ms sum to 601 ms, giving
     * 200.333333 ms.
     */
    val averageTestResult: Duration =
            firstTestResult.plus(secondTestResult).plus(thirdTestResult).dividedBy(3)

    constructor() : this(Duration.ZERO, Duration.ZERO, Duration.ZERO)
}
