/*
 * Exposes the mobile input state through LiveData and moves text between that LiveData and the
 * state property. The getter always builds a new MobileInputState from the LiveData's current
 * text. The setter copies text the other way, into the object already held.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class MobileInputViewModel : CustomViewModel<MobileInputState> {

    private val mutableLiveData: MutableLiveData<MobileInputState> = MutableLiveData()
    val liveData: LiveData<MobileInputState>
        get() = mutableLiveData

    /**
     * Reads ignore the stored field; when no data has been set, the getter returns a state with
     * empty text.
     */
    override var state: MobileInputState? = null
        get() {
            val data = mutableLiveData.value
            val text = data?.text ?: ""
            return MobileInputState(text)
        }
        set(state) {
            field = state
            restore(field)
        }

    fun setData(state: MobileInputState) {
        mutableLiveData.value = state
    }

    /**
     * Writes the new text into the object already held in the LiveData without reassigning the
     * value. It does nothing if setData has not been called yet, and a null state clears the text
     * to empty.
     */
    private fun restore(state: MobileInputState?) {
        val data = mutableLiveData.value
        data?.let {
            data.text = state?.text ?: ""
        }
    }

}
