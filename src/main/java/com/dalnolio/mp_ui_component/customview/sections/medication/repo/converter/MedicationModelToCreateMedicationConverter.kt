/*
 * Builds the network body for creating a medication from the UI model. The id is not carried, the
 * record is always marked enabled, and the injected converter translates the schedule.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_networking.models.medication.CreateMedication
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel

class MedicationModelToCreateMedicationConverter(
    private val scheduleConverter: MedicationScheduleToMedicationScheduleData,
) : Converter<MedicationModel, CreateMedication> {

    /**
     * prn is true only for AsNeeded. The schedule converter returns null for AsNeeded, so the body
     * then carries no schedule and the flag alone marks it. The dose value narrows from double to
     * float.
     */
    override fun invoke(source: MedicationModel): CreateMedication =
        CreateMedication(
            doseQuantity = source.medicationDosage.value.toFloat(),
            doseUnits = source.medicationDosage.unit,
            name = source.name,
            enabled = true,
            schedule = scheduleConverter.invoke(source.medicationSchedule),
            prn = source.medicationSchedule is MedicationSchedule.AsNeeded,
        )
}
