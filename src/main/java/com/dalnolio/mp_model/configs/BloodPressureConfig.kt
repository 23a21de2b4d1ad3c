package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

/**
 * Charted task with manual entry of two decimal readings sharing one unit.
 */
class BloodPressureConfig : TaskCommonConfig(
    Strings.bloodPressure,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitBloodPressure

    /**
     * Subtitle re-read from Strings on every access.
     */
    val headerSubtitle: String
        get() = Strings.bloodPressureSubtitle

    /**
     * Built fresh on every access, so maxDate is the current moment each time and callers may
     * mutate the list freely. Order is date, time, systolic, diastolic.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(title = Strings.date, placeHolder = "", type = TextInputType.Date(null, maxDate = Date())),
                ModuleInputField(title = Strings.time, placeHolder = "", type = TextInputType.Time),
                ModuleInputField(
                    title = Strings.systolic,
                    placeHolder = Strings.unitBloodPressure,
                    type = TextInputType.Decimal
                ),
                ModuleInputField(
                    title = Strings.diastolic,
                    placeHolder = Strings.unitBloodPressure,
                    type = TextInputType.Decimal
                )
            )
}
