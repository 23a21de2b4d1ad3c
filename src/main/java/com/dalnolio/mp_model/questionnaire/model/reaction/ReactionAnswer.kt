/*
 * Stores three reaction-test durations as an answer and works out their mean once, at
 * construction.
 */
package com.dalnolio.mp_model.questionnaire.model.reaction

import com.dalnolio.mp_model.questionnaire.model.Answer

import org.threeten.bp.Duration

data class ReactionAnswer(val firstTestResult: Duration,
                          val secondTestResult: Duration,
                          val thirdTestResult: Duration): Answer {

    /**
     * Sums first, then divides by 3, so 100, 200 and 300 ms give 200 ms.
     */
    val averageTestResult: Duration = firstTestResult
            .plus(secondTestResult)
            .plus(thirdTestResult)
            .dividedBy(3)

}
