package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

/**
 * Charted Celsius value with one decimal place and decimal manual entry.
 */
class TemperatureConfig : TaskCommonConfig(
    Strings.temperature,
    decimalPlaces = 1,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitDegreeCelsius

    val headerSubtitle: String
        get() = Strings.temperatureSubtitle

    /**
     * Rebuilt per access so maxDate is now. Value field uses title and Celsius placeholder.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(title = Strings.date, placeHolder = "", type = TextInputType.Date(null, maxDate = Date())),
                ModuleInputField(title = Strings.time, placeHolder = "", type = TextInputType.Time),
                ModuleInputField(title = title, placeHolder = valueUnit(), type = TextInputType.Decimal)
            )
}
