package com.dalnolio.mp_model.questionnaire.model.submission

/**
 * Completion data of a Questionnaire.
 * @param id The Questionnaire id.
 * @param text The completion text to show to the user.
 * @param description The longer form completion text to show to the user.
 * @param buttonText The text to display on the button.
 */
data class Submission (
    val id: String,
    val text: String,
    val description: String,
    val buttonText: String?
)
