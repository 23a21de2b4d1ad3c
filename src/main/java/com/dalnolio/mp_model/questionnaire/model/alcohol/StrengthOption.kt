/*
 * Immutable pairing of a display label with a numeric strength value.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

class StrengthOption(val label: String, val value: Double) {
}
