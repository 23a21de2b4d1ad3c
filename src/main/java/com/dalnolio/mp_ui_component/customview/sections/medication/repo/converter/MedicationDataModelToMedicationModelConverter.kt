/*
 * Maps a networking Medication into the UI MedicationModel, passes the schedule to the injected
 * schedule converter and widens the float dose quantity to a double.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.MedicationDosage
import com.dalnolio.mp_networking.models.medication.Medication
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel

class MedicationDataModelToMedicationModelConverter(
    private val scheduleConverter: MedicationScheduleDataToMedicationScheduleConverter
) : Converter<Medication, MedicationModel> {

    /**
     * Throws IllegalArgumentException when the source id is null. Widening can expose float
     * rounding, for example 0.1f becomes 0.10000000149011612.
     */
    override fun invoke(source: Medication): MedicationModel =
        MedicationModel(
            id = requireNotNull(source.id),
            name = source.name,
            medicationSchedule = scheduleConverter.invoke(source.schedule),
            medicationDosage = MedicationDosage(source.doseQuantity.toDouble(), source.doseUnits)
        )
}
