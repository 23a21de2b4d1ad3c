package com.dalnolio.mp_ui_kit.basiccomponent.textview.due

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class DueViewModel : CustomViewModel<DueState> {


    // MARK - Private properties

    private val mutableLiveData = MutableLiveData<DueState>()
    private val mutableShowsDueLabels = MutableLiveData<Boolean>()


    // MARK - Public properties

    val liveData: LiveData<DueState>
        get() = mutableLiveData
    val showsDueLabels: LiveData<Boolean>
        get() = mutableShowsDueLabels

    override var state: DueState? = null
        get() {
            // Always returns a fresh copy of the current live value rather than the stored field;
            // both properties are null when nothing has been set.
            return DueState(
                text = mutableLiveData.value?.text,
                dueState = mutableLiveData.value?.dueState
            )
        }
        set(value) {
            field = value
            // If a live value exists, this mutates it in place without emitting, so observers are not
            // notified.
            restore(value)
        }


    // MARK - Setup

    fun setData(state: DueState) {
        mutableLiveData.value = state
    }

    fun setShowsDueLabels(value: Boolean) {
        mutableShowsDueLabels.value = value
    }

    private fun restore(state: DueState?) {
        // When no value has been set yet, a copy of the given state becomes the live value.
        if (mutableLiveData.value == null && state != null) {
            mutableLiveData.value = DueState(text = state.text, dueState = state.dueState)
            return
        }
        mutableLiveData.value?.text = state?.text
        mutableLiveData.value?.dueState = state?.dueState
    }
}
