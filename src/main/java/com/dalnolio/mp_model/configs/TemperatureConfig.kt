/*
 * Configures a charted temperature task with one decimal place and a degrees Celsius unit whatever
 * plural is. It supplies a subtitle and date, time and decimal reading fields.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.resource.Strings
import java.util.Date

class TemperatureConfig : TaskCommonConfig(
    Strings.temperature,
    decimalPlaces = 1,
    taskListDataType = TaskListDataType.Chart
) {
    override fun valueUnit(plural: Boolean): String = Strings.unitDegreeCelsius

    val headerSubtitle: String
        get() = Strings.temperatureSubtitle

    /**
     * The list is rebuilt on each read, with the current time as the date's maximum. The reading
     * is labelled with the title, and its unit comes from valueUnit() with plural false.
     */
    val inputFields: ArrayList<ModuleInputField>
        get() =
            arrayListOf(
                ModuleInputField(placeholder = Strings.date, unit = "", inputType = TextInputType.Date(null, max = Date())),
                ModuleInputField(placeholder = Strings.time, unit = "", inputType = TextInputType.Time),
                ModuleInputField(placeholder = title, unit = valueUnit(), inputType = TextInputType.Decimal)
            )
}
