/*
 * Compares the user's typed number with numberToRecall and publishes the outcome as a State
 * through LiveData for the fragment to observe. numberToRecall must be assigned before
 * validateNumber runs, or the lateinit access throws.
 */
package com.dalnolio.app.ui.feature.numeric.ui.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.app.ui.feature.numeric.model.NumberGenerated

class RecallInputNumberViewModel : ViewModel() {

    lateinit var numberToRecall: NumberGenerated

    /**
     * Kept private and exposed only as read-only LiveData, so only this class can set states.
     */
    private val _inputNumberLiveData = MutableLiveData<State>()

    val inputNumberLiveData: LiveData<State>
        get() = _inputNumberLiveData

    fun validateNumber(number: String) {
        when {
            // For value "4821", input "4821" gives CorrectNumber while below the max digits and
            // TestCompleted otherwise; input "482" or "04821" fails string equality and gives
            // WrongNumber.
            isSameNumberAndBelowMaxDigits(number) -> _inputNumberLiveData.value = State.CorrectNumber
            isSameNumberAndOverMaxDigits(number) -> _inputNumberLiveData.value = State.TestCompleted
            else -> _inputNumberLiveData.value = State.WrongNumber
        }
    }

    private fun isSameNumberAndBelowMaxDigits(number: String): Boolean =
        numberToRecall.value == number && numberToRecall.isBelowMaxDigits()

    private fun isSameNumberAndOverMaxDigits(number: String): Boolean =
        numberToRecall.value == number && !numberToRecall.isBelowMaxDigits()

    /**
     * The states are objects in a sealed class, so the fragment's when covers them exhaustively
     * without an else branch.
     */
    sealed class State {
        object CorrectNumber : State()
        object TestCompleted : State()
        object WrongNumber : State()
    }
}
