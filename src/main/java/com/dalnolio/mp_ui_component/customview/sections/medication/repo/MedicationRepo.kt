/*
 * Declares suspending access to stored medications: listing with a refresh flag, saving and
 * deleting, each returning a Result with an Error on failure, plus a plain array of suggested
 * names.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel

interface MedicationRepo {
    suspend fun getMedications(refresh: Boolean): Result<List<MedicationModel>, out Error>

    suspend fun getMedicationSuggestions(): Array<String>

    suspend fun saveMedication(medication: MedicationModel): Result<MedicationModel, out Error>

    suspend fun deleteMedication(medication: MedicationModel): Result<MedicationModel, out Error>
}
