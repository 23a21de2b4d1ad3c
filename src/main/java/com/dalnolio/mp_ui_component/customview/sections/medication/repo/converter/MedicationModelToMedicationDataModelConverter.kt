/*
 * Converts the UI model into a full networking Medication that keeps its id, always sets enabled,
 * and translates the schedule through the injected converter.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_networking.models.medication.Medication
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import org.threeten.bp.Instant

class MedicationModelToMedicationDataModelConverter(
    private val scheduleConverter: MedicationScheduleToMedicationScheduleData,
) : Converter<MedicationModel, Medication> {

    /**
     * Create and update times come from two separate Instant.now() calls, so they can differ
     * slightly, and any earlier create time is replaced. AsNeeded yields a null schedule with prn
     * true.
     */
    override fun invoke(source: MedicationModel): Medication =
        Medication(
            doseQuantity = source.medicationDosage.value.toFloat(),
            doseUnits = source.medicationDosage.unit,
            name = source.name,
            enabled = true,
            schedule = scheduleConverter.invoke(source.medicationSchedule),
            prn = source.medicationSchedule is MedicationSchedule.AsNeeded,
            id = source.id,
            createDateTime = Instant.now(),
            updateDateTime = Instant.now(),
        )
}
