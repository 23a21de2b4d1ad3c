/*
 * An immutable id and name pair; data class equality compares both fields.
 */
package com.dalnolio.mp_model.questionnaire.model.metadata

data class QuestionnaireMetadataViewData(
    val id: String,
    val name: String
)
