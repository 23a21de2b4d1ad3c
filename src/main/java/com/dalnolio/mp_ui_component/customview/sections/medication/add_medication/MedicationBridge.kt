/*
 * Defines the calls that the host activity implements so the step fragments can switch between
 * steps, store each collected value and report progress without depending on the activity class.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.add_medication

import com.dalnolio.mp_model.MedicationDosage
import com.dalnolio.mp_model.MedicationSchedule

interface MedicationBridge {

    fun startAddNewMedicationNameFragment()

    fun startAddMedicationDosageFragment()

    fun startAddMedicationScheduleFragment()

    fun startThankYouFragment()

    fun setMedicationName(name: String)

    fun setMedicationDosage(dosage: MedicationDosage)

    fun setMedicationSchedule(schedule: MedicationSchedule)

    fun setMedicationCompleted()

    fun setMedicationPercentage(percentage: Int)
}
