package com.dalnolio.mp_ui_component.customview.careplan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class CarePlanHeaderViewModel : CustomViewModel<CarePlanState> {


    private val liveData: MutableLiveData<CarePlanState> = MutableLiveData()

    /**
     * The getter returns a new copy built from the current live value, not the backing field.
     * avatarStyle is not copied, so it takes its default FLAT.
     */
    override var state: CarePlanState? = null
        get() = CarePlanState(
                liveData.value?.title,
                liveData.value?.footer,
                liveData.value?.message,
                liveData.value?.image)
        set(value) {
            field = value
            restore(value)
        }

    fun setData(state: CarePlanState) {
        liveData.value = state
    }


    fun getLiveData(): LiveData<CarePlanState> {
        return liveData
    }

    /**
     * Writes into the current value in place and does nothing while no value has been set. Because
     * liveData.value is never reassigned, observers are not notified.
     */
    private fun restore(state: CarePlanState?) {
        liveData.value?.title = state?.title
        liveData.value?.footer = state?.footer
        liveData.value?.message = state?.message
        liveData.value?.image = state?.image
    }
}
