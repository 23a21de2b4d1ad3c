package com.dalnolio.mp_model.questionnaire.model.singleselection

/**
 * Answers refer to an option by id, so ids should be unique.
 */
data class SingleSelectionQuestionOption(val id: String, val label: String)
