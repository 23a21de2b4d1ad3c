/*
 * Configures a charted blood pressure task with a subtitle and the four fields a manual reading
 * form needs: date, time, systolic and diastolic. The unit override ignores plural, so both
 * readings carry the same blood pressure unit.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class BloodPressureConfig : TaskCommonConfig(
    Strings.bloodPressure,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBloodPressure

    val headerSubtitle: String
        get() = Strings.bloodPressureSubtitle

    /**
     * The getter runs on every read, so each caller gets a new list and the date's upper bound is
     * the moment of that read, not of construction.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(placeholder = Strings.date, unit = "", inputType = TextInputType.Date(null, max = Date())),
                ModuleInputField(placeholder = Strings.time, unit = "", inputType = TextInputType.Time),
                ModuleInputField(
                    placeholder = Strings.systolic,
                    unit = Strings.unitBloodPressure,
                    inputType = TextInputType.Decimal
                ),
                ModuleInputField(
                    placeholder = Strings.diastolic,
                    unit = Strings.unitBloodPressure,
                    inputType = TextInputType.Decimal
                )
            )
}
