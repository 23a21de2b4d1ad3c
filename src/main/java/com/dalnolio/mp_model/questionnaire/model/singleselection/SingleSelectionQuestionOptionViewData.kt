/*
 * View form of an option; the no-arg constructor fills both fields with empty strings.
 */
package com.dalnolio.mp_model.questionnaire.model.singleselection

data class SingleSelectionQuestionOptionViewData(
    val id: String,
    val label: String
) {

    constructor() : this("", "")
}
