/*
 * Translates a networking schedule, which may be null, into the domain MedicationSchedule by its
 * period unit. The frequency is copied into the matching Daily, Weekly or Monthly type.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_model.MedicationSchedule.AsNeeded
import com.dalnolio.mp_model.MedicationSchedule.Daily
import com.dalnolio.mp_model.MedicationSchedule.Monthly
import com.dalnolio.mp_model.MedicationSchedule.Weekly
import com.dalnolio.mp_networking.models.medication.MedicationSchedule as MedicationScheduleData

class MedicationScheduleDataToMedicationScheduleConverter :
    Converter<MedicationScheduleData?, MedicationSchedule> {

    /**
     * A null source, a null period unit or any other unit falls to AsNeeded, and the frequency is
     * dropped. A matching unit means source is non-null, so the branches read source.frequency
     * directly.
     */
    override fun invoke(source: MedicationScheduleData?): MedicationSchedule =
        when (source?.periodUnit) {
            MedicationScheduleData.PeriodUnit.DAILY -> Daily(source.frequency)
            MedicationScheduleData.PeriodUnit.WEEKLY -> Weekly(source.frequency)
            MedicationScheduleData.PeriodUnit.MONTHLY -> Monthly(source.frequency)
            else -> AsNeeded
        }
}
