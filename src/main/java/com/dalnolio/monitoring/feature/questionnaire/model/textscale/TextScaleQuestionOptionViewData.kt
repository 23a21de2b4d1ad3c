/*
 * Holds one selectable option of a text scale question, pairing its id with the label shown to the
 * user.
 */
package com.dalnolio.monitoring.feature.questionnaire.model.textscale

internal data class TextScaleQuestionOptionViewData(
    val id: String,
    val label: String
)
