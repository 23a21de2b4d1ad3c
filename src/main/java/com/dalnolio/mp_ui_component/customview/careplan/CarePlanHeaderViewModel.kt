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
     * Writes into the current value in place, or into a new value while no value has been set, and
     * then reassigns liveData.value so observers are notified.
     */
    private fun restore(state: CarePlanState?) {
        val current = liveData.value ?: CarePlanState(null, null, null, null)
        current.title = state?.title
        current.footer = state?.footer
        current.message = state?.message
        current.image = state?.image
        liveData.value = current
    }
}
