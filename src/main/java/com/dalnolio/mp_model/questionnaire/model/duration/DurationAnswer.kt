/*
 * Carries an answered duration as a threeten Duration implementing Answer.
 */
package com.dalnolio.mp_model.questionnaire.model.duration

import com.dalnolio.mp_model.questionnaire.model.Answer
import org.threeten.bp.Duration

data class DurationAnswer(
    val duration: Duration
) : Answer
