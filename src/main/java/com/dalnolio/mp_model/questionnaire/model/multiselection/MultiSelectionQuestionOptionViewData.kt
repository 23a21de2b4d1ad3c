/*
 * Option id and label for views; both fields have defaults, allowing no-argument construction.
 */
package com.dalnolio.mp_model.questionnaire.model.multiselection

data class MultiSelectionQuestionOptionViewData(
    val id: String = "",
    val label: String = ""
)
