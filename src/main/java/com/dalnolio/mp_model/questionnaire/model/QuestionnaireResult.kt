/*
 * Records one questionnaire's answers with its ids, name and task; every field has a default, and
 * startDateTime defaults to the creation instant.
 */
package com.dalnolio.mp_model.questionnaire.model

import org.threeten.bp.Instant

data class QuestionnaireResult(
        var id: String = "",
        val questionnaireId: String = "",
        val questionnaireName: String = "",
        val taskId: String = "",
        val answers: List<QuestionnaireResultAnswer> = arrayListOf(),
        val startDateTime: Instant = Instant.now())
