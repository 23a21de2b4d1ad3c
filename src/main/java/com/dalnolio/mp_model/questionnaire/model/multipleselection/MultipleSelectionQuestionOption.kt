/*
 * One option of a multiple selection question, pairing an id with a label.
 */
package com.dalnolio.mp_model.questionnaire.model.multipleselection

data class MultipleSelectionQuestionOption(
    val id: String,
    val label: String
)
