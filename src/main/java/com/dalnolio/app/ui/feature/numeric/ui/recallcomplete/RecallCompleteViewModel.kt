/*
 * Turns the recall outcome into UI state. initialise stores the NumberGenerated and publishes a
 * state for the screen to observe: a next-step state with the current digit count, or a completed
 * state with the scored digits and any forgotten number. onSubmit then publishes the score, so
 * initialise must run first or reading the lateinit field throws.
 */
package com.dalnolio.app.ui.feature.numeric.ui.recallcomplete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.app.ui.feature.numeric.model.NumberGenerated

class RecallCompleteViewModel : ViewModel() {

    private lateinit var numberGenerated: NumberGenerated

    private val _recallCompleteStateLiveData = MutableLiveData<RecallStateResult>()
    private val _recallSubmissionLiveData = MutableLiveData<RecallSubmissionResult>()

    val recallStateLiveData: LiveData<RecallStateResult>
        get() = _recallCompleteStateLiveData

    val recallSubmissionLiveData: LiveData<RecallSubmissionResult>
        get() = _recallSubmissionLiveData

    fun initialise(isRecallComplete: Boolean, numberGenerated: NumberGenerated) {
        this.numberGenerated = numberGenerated
        updateCompleteState(isRecallComplete)
    }

    private fun updateCompleteState(isRecallComplete: Boolean) {
        _recallCompleteStateLiveData.value =
                if (isRecallComplete)
                    RecallStateResult.RecallCompleted(
                            successfulDigits = getSuccessfulDigits(),
                            forgottenNumber = getForgottenNumber()
                    )
                else
                    RecallStateResult.RecallNextStep(numDigits = numberGenerated.numDigits)
    }

    /**
     * A null here, which occurs when numDigits is not above the minimum, becomes 0 in onSubmit.
     */
    private fun getSuccessfulDigits() = if (numberGenerated.isAboveMinDigits()) getDigitsWithOffset() else null

    // Below the maximum, the last attempted length was the one that failed
    private fun getDigitsWithOffset() = if (numberGenerated.isBelowMaxDigits())
        /**
         * For example, numDigits 7 below the maximum gives 6, while at the maximum the full count
         * is credited.
         */
        numberGenerated.numDigits - 1
    else
        numberGenerated.numDigits

    /**
     * Uses the same below-maximum test as getDigitsWithOffset, so the missed value is exposed
     * exactly when one digit is taken off the score.
     */
    private fun getForgottenNumber() = if (numberGenerated.isBelowMaxDigits())
        numberGenerated.value
    else
        null

    fun onSubmit() {
        _recallSubmissionLiveData.value = RecallSubmissionResult.SubmissionValue(getSuccessfulDigits() ?: 0)
    }

    sealed class RecallStateResult {
        class RecallNextStep(val numDigits: Int) : RecallStateResult()
        class RecallCompleted(val successfulDigits: Int?, val forgottenNumber: String?) : RecallStateResult()
    }

    sealed class RecallSubmissionResult {
        class SubmissionValue(val successfulDigits: Int) : RecallSubmissionResult()
    }
}
