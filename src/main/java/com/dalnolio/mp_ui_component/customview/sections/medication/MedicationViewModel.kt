/*
 * Exposes loading, saving and deleting of medications through three LiveData streams, each holding
 * a State. Each public action hands a repository call to ioToUi along with a handler that maps the
 * Result. Ok becomes success with the value. Err becomes either a generic error or
 * State.NoNetworkFailure, depending on which branch foldError takes. The cacheFlag passed to
 * loading starts true, is cleared once a load result is handled, and is set true again only by
 * refreshCacheFlag.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.State
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setError
import com.dalnolio.ext.setSuccess
import com.dalnolio.mp_networking.ext.foldError
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.MedicationRepo

class MedicationViewModel(private val medicationRepo: MedicationRepo) :
    SectionViewModel<MedicationModel>() {

    /**
     * Starts null to satisfy the SectionViewModel contract; this class never assigns it
     * afterwards.
     */
    override var state: MedicationModel? = null
    /**
     * True for the first load and for the first load after refreshCacheFlag; false for loads after
     * a result has been handled.
     */
    private var cacheFlag: Boolean = true
    private val _getMedicationsData = MutableLiveData<State<List<MedicationModel>>>()
    val getMedicationsData: LiveData<State<List<MedicationModel>>> get() = _getMedicationsData

    private val _getAddedMedication = MutableLiveData<State<MedicationModel>>()
    val getAddedMedication: LiveData<State<MedicationModel>> get() = _getAddedMedication

    private val _getDeletedMedication = MutableLiveData<State<MedicationModel>>()
    val getDeletedMedication: LiveData<State<MedicationModel>> get() = _getDeletedMedication

    fun getMedications() {
        ioToUi({ medicationRepo.getMedications(cacheFlag) },
            {
                // Cleared before the result is handled, on success and on error alike, so the next
                // getMedications passes false unless refreshCacheFlag runs first.
                cacheFlag = false
                handleGetMedicationsResult(it)
            })
    }

    private fun handleGetMedicationsResult(result: Result<List<MedicationModel>, Error>) {
        when (result) {
            is Ok -> {
                _getMedicationsData.setSuccess(result.value)
            }
            is Err -> result.foldError({
                _getMedicationsData.setError()
            }, {
                // A network failure is posted as its own state rather than as a generic error, so
                // observers can tell the two apart.
                _getMedicationsData.value = State.NoNetworkFailure
            })
        }
    }

    fun saveMedication(medication: MedicationModel) {
        ioToUi(
            { medicationRepo.saveMedication(medication) },
            ::handleSaveMedicationResult
        )
    }

    private fun handleSaveMedicationResult(result: Result<MedicationModel, Error>) {
        when (result) {
            is Ok -> {
                _getAddedMedication.setSuccess(result.value)
            }
            is Err -> result.foldError({
                _getAddedMedication.setError()
            }, {
                _getAddedMedication.value =
                    State.NoNetworkFailure
            })
        }
    }

    fun deleteMedication(medication: MedicationModel) {
        // The delete outcome goes to its own LiveData, separate from save, so an observer of one
        // stream never receives the other's result.
        ioToUi({ medicationRepo.deleteMedication(medication) }, ::handleDeleteMedicationResult)
    }

    private fun handleDeleteMedicationResult(result: Result<MedicationModel, Error>) {
        when (result) {
            is Ok -> {
                _getDeletedMedication.setSuccess(result.value)
            }
            is Err -> result.foldError({
                _getDeletedMedication.setError()
            }, {
                _getDeletedMedication.value =
                    State.NoNetworkFailure
            })
        }
    }

    /**
     * The next getMedications call will pass true to the repository again.
     */
    fun refreshCacheFlag() {
        cacheFlag = true
    }
}
