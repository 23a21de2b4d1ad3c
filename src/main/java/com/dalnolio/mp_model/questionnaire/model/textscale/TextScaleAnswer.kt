/*
 * Holds one selection id string as a text-scale answer, compared by value.
 */
package com.dalnolio.mp_model.questionnaire.model.textscale

import com.dalnolio.mp_model.questionnaire.model.Answer

data class TextScaleAnswer(val selectionId: String): Answer
