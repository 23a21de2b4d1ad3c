/*
 * Keeps the view's state in a MutableLiveData that the view observes. setData replaces the value
 * and notifies observers. Reading state builds a fresh copy, and assigning state writes the
 * symptom result into the current value.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class SelectableTextViewModel : CustomViewModel<SelectableTextViewState> {

    private val mutableLiveData = MutableLiveData<SelectableTextViewState>()
    private var lastState: SelectableTextViewState? = null

    /**
     * Never returns null: with no value yet, it wraps a new default SymptomResult.
     */
    override var state: SelectableTextViewState?
        get() = SelectableTextViewState(mutableLiveData.value?.symptomResult ?: SymptomResult())
        set(state) {
            lastState = state
            restore(state)
        }

    fun setData(state: SelectableTextViewState) {
        mutableLiveData.value = state
    }

    fun getLiveData(): LiveData<SelectableTextViewState> {
        return mutableLiveData
    }

    /**
     * Changes the current value's field in place without reassigning it, so observers are not
     * notified; with no value yet, nothing changes.
     */
    private fun restore(state: SelectableTextViewState?) {
        mutableLiveData.value?.symptomResult = state?.symptomResult ?: SymptomResult()
    }
}
