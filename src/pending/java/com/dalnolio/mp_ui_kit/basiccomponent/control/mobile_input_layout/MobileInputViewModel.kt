package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class MobileInputViewModel : CustomViewModel<MobileInputState> {

    private var state: MobileInputState? = null
    private val mutableLiveData: MutableLiveData<MobileInputState> = MutableLiveData()
    val liveData: LiveData<MobileInputState>
        get() = mutableLiveData

    /**
     * Builds a fresh state from the current LiveData text; with no value posted yet this yields an
     * empty text rather than null.
     */
    override fun getState(): MobileInputState? {

        val data = mutableLiveData.value
        val text = data?.text ?: ""
        return MobileInputState(text)
    }

    override fun setState(state: MobileInputState?) {

        this.state = state
        restore(this.state)
    }

    fun setData(state: MobileInputState) {
        mutableLiveData.value = state
    }

    /**
     * Only patches the text of a value already posted; before the first setData there is nothing
     * to restore into, so the call does nothing.
     */
    private fun restore(state: MobileInputState?) {
        val data = mutableLiveData.value
        data?.let {
            data.text = state?.text ?: ""
        }
    }

}
