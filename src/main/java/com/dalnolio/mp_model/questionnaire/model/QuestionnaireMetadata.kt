/*
 * Value type that pairs a questionnaire id with an optional display name.
 */
package com.dalnolio.mp_model.questionnaire.model

data class QuestionnaireMetadata(
        val id: String,
        val name: String?)
