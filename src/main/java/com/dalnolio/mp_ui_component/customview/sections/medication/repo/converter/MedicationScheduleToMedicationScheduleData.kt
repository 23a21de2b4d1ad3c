package com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_model.MedicationSchedule.Daily
import com.dalnolio.mp_model.MedicationSchedule.Monthly
import com.dalnolio.mp_model.MedicationSchedule.Weekly
import com.dalnolio.mp_networking.models.medication.MedicationSchedule.PeriodUnit.DAILY
import com.dalnolio.mp_networking.models.medication.MedicationSchedule.PeriodUnit.MONTHLY
import com.dalnolio.mp_networking.models.medication.MedicationSchedule.PeriodUnit.WEEKLY
import com.dalnolio.mp_networking.models.medication.MedicationSchedule as MedicationScheduleData

/**
 * Translates the domain schedule into the networking schedule by pairing its times count with the
 * DAILY, WEEKLY or MONTHLY period unit.
 */
class MedicationScheduleToMedicationScheduleData :
    Converter<MedicationSchedule, MedicationScheduleData?> {

    /**
     * Any other schedule, including AsNeeded, yields null, and the two model converters mark
     * as-needed through prn instead. For example, Weekly(2) maps to MedicationScheduleData(2,
     * WEEKLY).
     */
    override fun invoke(source: MedicationSchedule): MedicationScheduleData? =
        when (source) {
            is Daily -> MedicationScheduleData(source.times, DAILY)
            is Weekly -> MedicationScheduleData(source.times, WEEKLY)
            is Monthly -> MedicationScheduleData(source.times, MONTHLY)
            else -> null
        }
}
