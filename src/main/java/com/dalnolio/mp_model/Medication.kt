/*
 * Groups a medication's id, name, schedule and dosage as mutable fields.
 */
package com.dalnolio.mp_model

data class Medication(
    var id: String = "",
    var name: String = "",
    var medicationSchedule: MedicationSchedule = MedicationSchedule.AsNeeded,
    var medicationDosage: MedicationDosage = MedicationDosage()
)
