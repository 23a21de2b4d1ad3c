/*
 * Keeps the edit text's state in LiveData for observers, plus a separate text LiveData that
 * setText updates and that state does not include. Reading state builds a fresh copy from the
 * current live value, and writing state replaces the live value through restore.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class ValidatableEditTextViewModel : CustomViewModel<ValidatableEditTextState> {

    private val mutableLiveData = MutableLiveData<ValidatableEditTextState>()
    val liveData: LiveData<ValidatableEditTextState> get() = mutableLiveData

    private val mutableText = MutableLiveData<String>()
    val text: LiveData<String> get() = mutableText

    /**
     * The getter never returns the stored field; with no live value yet it yields null
     * placeholder, unit and value with inputType String.
     */
    override var state: ValidatableEditTextState? = null
        get() = ValidatableEditTextState(
            mutableLiveData.value?.placeholder,
            mutableLiveData.value?.unit,
            mutableLiveData.value?.value,
            mutableLiveData.value?.inputType ?: TextInputType.String
        )
        set(value) {
            field = value
            // Example: assigning a state whose unit is null makes the live value's unit the empty
            // string.
            restore(value)
        }

    fun setData(state: ValidatableEditTextState) {
        mutableLiveData.value = state
    }

    fun setText(text: String) {
        mutableText.value = text
    }

    /**
     * Replaces the live value with a new state object built from the given state, so observers
     * are notified even if setData was never called.
     */
    private fun restore(state: ValidatableEditTextState?) {
        mutableLiveData.value = ValidatableEditTextState(
            state?.placeholder ?: "",
            state?.unit ?: "",
            state?.value ?: "",
            state?.inputType ?: TextInputType.String
        )
    }
}
