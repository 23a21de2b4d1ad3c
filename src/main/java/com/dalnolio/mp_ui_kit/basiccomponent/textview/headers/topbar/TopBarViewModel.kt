package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class TopBarViewModel : CustomViewModel<TopBarState> {

    /**
     * Reading rebuilds a fresh state from the live data's title and bar type; progress in it is
     * always 0.
     */
    override var state: TopBarState? = null
        get() = TopBarState(mutableLiveData.value?.title ?: "", barType = mutableLiveData.value?.barType ?: BarType.Normal)
        set(newValue) {
            field = newValue
            restore(state = newValue)
        }

    private val mutableLiveData = MutableLiveData<TopBarState>()

    fun setData(state: TopBarState) {
        mutableLiveData.value = state
    }

    val liveData: LiveData<TopBarState>
        get() = mutableLiveData

    /**
     * Copies the state into the current value (or a new one when none was set yet) and publishes it;
     * a null state resets fields to defaults.
     */
    private fun restore(state: TopBarState?) {
        val current = mutableLiveData.value ?: TopBarState("", barType = BarType.Normal)
        current.title = state?.title ?: ""
        current.progress = state?.progress ?: 0
        current.barType = state?.barType ?: BarType.Normal
        mutableLiveData.value = current
    }

}
