/*
 * Defines the questionnaire source contract: pass an answered step to nextQuestion and get back
 * the whole step list to show, a completion flag and an optional submission page.
 */
package com.dalnolio.mp_model.questionnaire.source

import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.SubmissionPage
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData

interface ItemSource {
    val form: Form
    val type: String
    val answers: List<QuestionnaireStepViewData>

    fun nextQuestion(step: QuestionnaireStepViewData): NextItem

    /**
     * alternativeSubmissionPage is set only when a rule jump to submission ends the questionnaire.
     */
    data class NextItem(
        val steps: List<QuestionnaireStepViewData>,
        val isCompleted: Boolean,
        val alternativeSubmissionPage: SubmissionPage? = null
    )
}
