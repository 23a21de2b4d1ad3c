/*
 * Converts a body measurement result into waist-to-height answer data, or null when the result has
 * no waist-hip ratio.
 */
package com.dalnolio.mp_model.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightAnswerViewData
import com.dalnolio.mp_model.weist_to_height.BodyResult

object WaistToHeightResultToWaistToHeightAnswerViewDataConverter : Converter<BodyResult, WaistToHeightAnswerViewData?> {

    override fun invoke(source: BodyResult): WaistToHeightAnswerViewData? {
        // The waist-hip ratio decides whether any answer exists. Visceral fat and total body fat
        // are passed on as they are, while other missing measurements default to zero.
        return source.waistHipRatio?.let { waistHipRatio ->
            WaistToHeightAnswerViewData(
                    visceralFat = source.visceralFat,
                    waistHipRatio = waistHipRatio,
                    totalBodyFat = source.totalBodyFat,
                    waistCircumference = source.waistCircumference ?: 0,
                    hipGirth = source.hipGirth ?: 0.0,
                    age = source.age ?: 0,
                    height = source.height ?: 0.0,
                    weight = source.weight ?: 0.0
            )
        }
    }
}
