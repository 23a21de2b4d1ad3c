/*
 * Loads the task-result history for a symptom type from the repository off the main thread and
 * hands it to observers as a HistoryModel. getHistoryData(type) remembers the type, and
 * handleResult posts a success or logs a failure. The state property reads and writes that same
 * LiveData, so restoring state re-emits it. refresh repeats the last load and needs getHistoryData
 * to have run first.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.repo.SymptomHistorySectionRepo
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model.HistoryModel
import timber.log.Timber

class SymptomHistoryViewModel(
    private val historySectionRepo: SymptomHistorySectionRepo
) : SectionViewModel<HistoryModel>() {

    /**
     * Set only by getHistoryData, so calling refresh before any load throws an
     * uninitialised-property exception.
     */
    private lateinit var type: String

    private val _getHistoryData = MutableLiveData<HistoryModel>()
    val getHistoryData: LiveData<HistoryModel> get() = _getHistoryData

    fun getHistoryData(type: String) {
        this.type = type
        ioToUi(
            executor = {
                historySectionRepo.getHistoryData(type)
            },
            uiCallback = {
                handleResult(it)
            }
        )
    }

    private fun handleResult(result: Result<List<TaskResult>, Error>) {
        // On Err nothing is posted, so observers keep the last history they received.
        when (result) {
            is Ok -> _getHistoryData.postValue(HistoryModel(result.value))
            is Err -> Timber.e(result.error.throwable)
        }
    }

    override var state: HistoryModel? = null
        get() = _getHistoryData.value
        set(state) {
            field = state
            restore(state)
        }

    private fun restore(state: HistoryModel?) {
        // Uses a synchronous set, unlike the postValue in handleResult, so restoring must happen
        // on the main thread.
        _getHistoryData.value = state
    }

    fun refresh() {
        getHistoryData(type)
    }
}
