/*
 * Pairs a name with its Questionnaire inputs, both empty by default.
 */
package com.dalnolio.mp_model

data class QuestionnaireResultValue(
    val name: String = "",
    val questionnaireInputs: List<Questionnaire> = mutableListOf()
)
