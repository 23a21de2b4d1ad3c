/*
 * Pairs an option id with its label; equality compares both fields.
 */
package com.dalnolio.mp_model.questionnaire.model.textscale

data class TextScaleQuestionOption(val id: String, val label: String)
