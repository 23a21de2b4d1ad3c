/*
 * View data for body measurements, where visceral fat and total body fat may be absent.
 */
package com.dalnolio.mp_model.questionnaire.model.waist

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

class WaistToHeightAnswerViewData(
        val visceralFat: Float? = null,
        val waistHipRatio: Float,
        val totalBodyFat:Int? = null,
        val waistCircumference: Int,
        val hipGirth: Double,
        val age: Int,
        val height: Double,
        val weight: Double
):QuestionAnswerViewData() {
    /**
     * The no-argument constructor sets every field to zero, including the two nullable ones,
     * rather than null.
     */
    constructor() : this(0f, 0f, 0, 0, 0.0, 0, 0.0, 0.0)
}
