package com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class LabeledSeekbarViewModel(): CustomViewModel<LabeledSeekbarState> {
    private var lastState: LabeledSeekbarState? = null

    override var state: LabeledSeekbarState?
        get() {
            // Falls back to an empty Symptom when no data has been set yet, so saving never sees null.
            return LabeledSeekbarState(mutableLiveData.value?.symptom ?: Symptom())
        }
        set(state) {
            lastState = state
            restore(state)
        }


    fun setData(state: LabeledSeekbarState) {
        // Must run on the main thread, since it assigns the LiveData value directly.
        mutableLiveData.value = state
    }

    private val mutableLiveData = MutableLiveData<LabeledSeekbarState>()
    val liveData: LiveData<LabeledSeekbarState>
        get() = mutableLiveData

    private fun restore(newState: LabeledSeekbarState?) {
        // Updates an existing value, or uses the restored state when no data has been set yet.
        val current = mutableLiveData.value
        if (current != null) {
            // Changes the symptom in place, then sets the value again so observers are notified.
            current.symptom = newState?.symptom ?: Symptom()
            mutableLiveData.value = current
        } else if (newState != null) {
            mutableLiveData.value = newState
        }
    }
}
