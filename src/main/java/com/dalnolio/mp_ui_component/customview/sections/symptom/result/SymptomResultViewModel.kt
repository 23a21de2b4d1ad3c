package com.dalnolio.mp_ui_component.customview.sections.symptom.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class SymptomResultViewModel : CustomViewModel<SymptomResultState> {

    private val liveData = MutableLiveData<SymptomResultState>()

    /**
     * Always returns a fresh state. The list is empty when no data has been set.
     */
    override var state: SymptomResultState? = null
        get() {
           return SymptomResultState(
                    symptomsResults = liveData.value?.symptomsResults ?: ArrayList()
            )
        }
        set(state) {
            field = state
            restore(state)
        }

    private fun restore(state: SymptomResultState?) {
        // Changes the list on the current value, or on a new one if no value was ever set, and
        // then reassigns it so observers are notified.
        val current = liveData.value ?: SymptomResultState()
        current.symptomsResults = state?.symptomsResults ?: ArrayList()
        liveData.value = current
    }

    fun setData(state: SymptomResultState) {
        // setValue must be called on the main thread.
        liveData.value = state
    }

    fun getLiveData(): LiveData<SymptomResultState> {
        return liveData
    }
}
