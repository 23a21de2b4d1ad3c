/*
 * Serves medication lists from a local object store and, when refresh is requested, fetches the
 * remote list, syncs the cache to it, and falls back to cached data if the remote call fails.
 * Create and delete go to the remote source first and change the cache only after the remote call
 * succeeds. Autocomplete suggestions come from a string array resource.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl

import android.content.Context
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.MedicationRepo
import com.dalnolio.mp_utils.object_store.impl.MedicationObjectStoreRepository

internal class MedicationRepoImpl(
    private val medicationRemoteDS: MedicationRemoteDataSource,
    private val medicationLocalDS: MedicationObjectStoreRepository,
    private val context: Context
) : MedicationRepo {

    companion object {
        private const val CHINA_FLAVOR = "china"
    }

    override suspend fun getMedications(refresh: Boolean): Result<List<MedicationModel>, Error> {
        // The local read runs even on refresh, because it is both the fallback result and the
        // baseline for the cache diff.
        val getLocalMedications = medicationLocalDS.getMedications().map { medications ->
            medications.map { MedicationModel(it) }
        }
        if (!refresh) return getLocalMedications

        val remoteResult = medicationRemoteDS.getMedications()

        // The cache is synced only on remote success; a failed local read counts as an empty
        // cache, so every remote entry gets saved.
        if(remoteResult is Ok) {
            remoteResult.value
                .updateCache(
                    cachedMedications = when(getLocalMedications) {
                        is Ok -> getLocalMedications.value
                        is Err -> listOf()
                    }
                )
        }

        // On success the remote list is returned directly rather than re-read from the cache.
        return when(remoteResult) {
            is Ok -> remoteResult
            is Err -> getLocalMedications
        }
    }

    // Purges cached entries that are no longer remote and stores remote entries not yet cached.
    private fun List<MedicationModel>.updateCache(
        cachedMedications: List<MedicationModel>
    ) {
        // Set difference uses MedicationModel equality: with cached [A, B] and remote [B, C], A is
        // purged and C is saved.
        val removeFromCache = cachedMedications.minus(this)
        val addToCache = minus(cachedMedications)

        removeFromCache.forEach {
            medicationLocalDS.purgeMedication(it.medication)
        }

        addToCache.forEach {
            medicationLocalDS.saveMedication(it.medication)
        }
    }

    override suspend fun saveMedication(medication: MedicationModel): Result<MedicationModel, Error> {
        val remoteResult = medicationRemoteDS.createMedication(medication)

        // The value the remote returns is copied into the model before caching, and the result of
        // the cache write is what the caller receives.
        return when (remoteResult) {
            is Ok -> saveInCache(medication.copy(remoteResult.value))
            is Err -> remoteResult
        }
    }

    private fun saveInCache(medication: MedicationModel): Result<MedicationModel, Error> =
        medicationLocalDS.saveMedication(medication.medication).map { MedicationModel(it) }

    override suspend fun deleteMedication(medication: MedicationModel): Result<MedicationModel, Error> {
        val deleteResult = medicationRemoteDS.deleteMedication(medication)

        // After a successful remote delete, a failing purge still returns an Err; otherwise the
        // input model is echoed back.
        return when (deleteResult) {
            is Ok -> medicationLocalDS.purgeMedication(medication.medication).map { medication }
            is Err -> deleteResult
        }
    }

    /**
     * Read from resources on every call, with no caching.
     */
    override suspend fun getMedicationSuggestions(): Array<String> {
        return context.resources.getStringArray(R.array.medication_autocomplete)
    }
}
