/*
 * Fetches the number of completed tests and exposes it as LiveData for the count section. A fetch
 * runs the repository call through ioToUi and wraps a successful count in a model. A failure is
 * only logged, so the last value stays in place. The state property reads and writes this same
 * LiveData.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.RevereTestCompleteCountModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.WordRecallRepo
import timber.log.Timber

class RevereCountViewModel(
    private val wordRecallRepo: WordRecallRepo
) : SectionViewModel<RevereTestCompleteCountModel>() {

    private val _totalTestCount = MutableLiveData<RevereTestCompleteCountModel>()
    val totalTestCount: LiveData<RevereTestCompleteCountModel>
        get() = _totalTestCount

    fun getTotalNumberOfTestsCompleted() {
        // The repository call is the first block, and the second block hands its Result to the
        // handler.
        ioToUi({
            wordRecallRepo.getCompletedTestCount()
        }, {
            handleCompletedTestCountResult(it)
        })
    }

    private fun handleCompletedTestCountResult(result: Result<Int, Error>) {
        // postValue works from any thread and applies the value on the main thread later; Ok(3)
        // becomes a model with count 3.
        when (result) {
            is Ok -> _totalTestCount.postValue(
                RevereTestCompleteCountModel(result.value)
            )
            is Err -> Timber.e(result.error.throwable)
        }
    }

    /**
     * Reads come from the LiveData, not from the backing field; assigning calls restore, which
     * uses setValue and so must run on the main thread.
     */
    override var state: RevereTestCompleteCountModel? = null
        get() = _totalTestCount.value
        set(value) {
            field = value
            restore(value)
        }

    private fun restore(state: RevereTestCompleteCountModel?) {
        _totalTestCount.value = state
    }

    /**
     * Starts a new fetch; the shown count changes only if that fetch succeeds.
     */
    fun refresh() {
        getTotalNumberOfTestsCompleted()
    }
}
