/*
 * Keeps the severity section's state in a MutableLiveData: setData replaces it, the state setter
 * copies into it, and the view observes it through getLiveData. All writes use setValue, so they
 * must run on the main thread.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.severity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class SymptomSeverityViewModel: CustomViewModel<SymptomSeverityState> {

    private val mutableLiveData: MutableLiveData<SymptomSeverityState> = MutableLiveData()

    /**
     * The getter ignores the backing field and builds a fresh state from the live value, using a
     * default User and Symptom for anything missing.
     */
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
        // Writes into the current value, or into a new one before setData has given a value, and
        // then reassigns it so observers are notified.
        val current = mutableLiveData.value ?: SymptomSeverityState(User(), Symptom())
        current.user = state?.user ?: User()
        current.symptom = state?.symptom ?: Symptom()
        mutableLiveData.value = current
    }
}
