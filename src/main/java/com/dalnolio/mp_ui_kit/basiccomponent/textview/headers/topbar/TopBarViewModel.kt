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
     * Edits the current value in place, so nothing changes when no value was set yet; a null state
     * resets fields to defaults.
     */
    private fun restore(state: TopBarState?) {
        mutableLiveData.value?.title = state?.title ?: ""
        mutableLiveData.value?.progress = state?.progress ?: 0
        mutableLiveData.value?.barType = state?.barType ?: BarType.Normal
    }

}
