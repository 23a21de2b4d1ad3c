package com.dalnolio.mp_model.questionnaire.model.submission

/**
 * Completion view data of a Questionnaire.
 * @param label The completion text to show to the user.
 * @param description The longer form completion text to show to the user.
 * @param buttonText The text to display on the button.
 */
data class SubmissionViewData(
    val label: String,
    val description: String,
    val buttonText: String? = null
) {
    /**
     * The no-arg constructor sets buttonText to an empty string, not null, so it differs from the
     * primary constructor's default of null.
     */
    constructor() : this("", "", "")
}
