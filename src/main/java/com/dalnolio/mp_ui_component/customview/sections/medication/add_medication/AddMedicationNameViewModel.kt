/*
 * Loads medication suggestions once, when the view model is constructed, and exposes them as
 * read-only LiveData. It runs the work in its own coroutine scope, a dedicated single thread
 * combined with a Job.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.add_medication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.MedicationRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newSingleThreadContext
import kotlin.coroutines.CoroutineContext

class AddMedicationNameViewModel(private val medicationRepo: MedicationRepo) : ViewModel(), CoroutineScope {

    private val job = Job()
    private val dispatcher = newSingleThreadContext("ViewModelScope")
    /**
     * Tying the Job into the context lets onCleared cancel everything launched from this scope.
     */
    override val coroutineContext: CoroutineContext = dispatcher + job

    private val _medicationSuggestions = MutableLiveData<Array<String>>()
    val medicationSuggestions : LiveData<Array<String>>
        get() = _medicationSuggestions

    init {
        ioToUi({ medicationRepo.getMedicationSuggestions() }, {
            // LiveData.value must be set on the main thread, so this relies on ioToUi calling this
            // lambda there.
            _medicationSuggestions.value = it
        })
    }

    override fun onCleared() {
        // Cancels work before closing the thread, so nothing new is dispatched onto a closed
        // dispatcher.
        job.cancel()
        dispatcher.close()
        super.onCleared()
    }
}
