/*
 * Loads a type's task results from the repository and exposes them as a HistoryModel through
 * LiveData. Failures are only logged, so observers keep their last value. `state` reads and writes
 * that same LiveData, which lets a saved model be restored straight into it.
 */
package com.dalnolio.mp_ui_component.customview.sections.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.repo.HistorySectionRepo
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model.HistoryModel
import timber.log.Timber

internal class HistoryViewModel(private val historySectionRepo: HistorySectionRepo) : SectionViewModel<HistoryModel>() {

    private val _getHistoryData = MutableLiveData<HistoryModel>()
    val getHistoryData: LiveData<HistoryModel>
        get() = _getHistoryData

    private lateinit var type: String

    /**
     * The getter ignores the backing field and reads the LiveData. The setter uses setValue, so it
     * must be called on the main thread.
     */
    override var state: HistoryModel? = null
        get() = _getHistoryData.value
        set(value) {
            field = value
            restore(value)
        }

    private fun restore(state: HistoryModel?) {
        this._getHistoryData.value = state
    }

    fun getHistoryData(type: String) {
        // Stored so that refresh can repeat the same request.
        this.type = type
        ioToUi({ historySectionRepo.getHistoryData(type) }, { handleResult(it) })
    }

    private fun handleResult(result: Result<List<TaskResult>, Error>) {
        // Success goes through postValue, so observers see it on a later main-thread pass.
        when (result) {
            is Ok -> _getHistoryData.postValue(HistoryModel(result.value))
            is Err -> Timber.e(result.error.throwable)
        }
    }

    /**
     * Needs an earlier getHistoryData call, otherwise reading the lateinit type throws.
     */
    fun refresh() {
        getHistoryData(type)
    }
}
