package com.dalnolio.mp_ui_component.customview.sections.symptom.severity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class SymptomSeverityViewModel: CustomViewModel<SymptomSeverityState> {

    private val mutableLiveData: MutableLiveData<SymptomSeverityState> = MutableLiveData()

    override var state: SymptomSeverityState? = null
        get() = SymptomSeverityState(
            mutableLiveData.value?.user ?: User(),
            mutableLiveData.value?.symptom ?: Symptom()
        )
        set(value) {
            field = value
            restore(value)
        }

    fun setData(state: SymptomSeverityState) {
        mutableLiveData.value = state
    }

    fun getLiveData(): LiveData<SymptomSeverityState> {
        return mutableLiveData
    }

    private fun restore(state: SymptomSeverityState?) {
        // Nothing happens until setData has given a value, so restoring before then keeps nothing.
        // It also changes the current value without notifying observers.
        mutableLiveData.value?.user = state?.user ?: User()
        mutableLiveData.value?.symptom = state?.symptom ?: Symptom()
    }
}
