/*
 * Holds one answered question as plain strings: its id, its wording and the answer text.
 */
package com.dalnolio.mp_model.questionnaire.model

data class QuestionnaireResultAnswer(
    val questionId: String = "",

    val question: String = "",

    val answerText: String = ""
)
