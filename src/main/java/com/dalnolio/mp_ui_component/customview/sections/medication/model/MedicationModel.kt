/*
 * Holds a medication's id, name, schedule and dosage as mutable, parcelable view state, and
 * converts to and from the shared Medication model through a secondary constructor and a getter.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.model

import com.dalnolio.mp_model.Medication
import com.dalnolio.mp_model.MedicationDosage
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MedicationModel(
    var id: String = "",
    var name: String = "",
    var medicationSchedule: MedicationSchedule = MedicationSchedule.AsNeeded,
    var medicationDosage: MedicationDosage = MedicationDosage(),
) : CustomViewState {

    /**
     * Copies all four fields from the domain object.
     */
    constructor(medication: Medication) : this(
        medication.id,
        medication.name,
        medication.medicationSchedule,
        medication.medicationDosage
    )

    /**
     * Builds a new Medication on every read from the current field values, so edits made to this
     * model show up on the next read.
     */
    val medication: Medication
        get() = Medication(
            id = this.id,
            name = this.name,
            medicationSchedule = this.medicationSchedule,
            medicationDosage = this.medicationDosage
        )
}
