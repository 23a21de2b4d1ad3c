/*
 * Holds waist, height and weight as one answer, compared by reference.
 */
package com.dalnolio.mp_model.questionnaire.model.waist

import com.dalnolio.mp_model.questionnaire.model.Answer

class WaistToHeightAnswer(val waist: Double, val height: Double, val weight: Double): Answer
