/*
 * Holds the button state in a MutableLiveData that RoundedButton observes; setData publishes a new
 * state, while the state property reads and restores only the text.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.rounded_button

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class RoundedButtonViewModel : CustomViewModel<RoundedButtonState> {
    private val mutableLiveData = MutableLiveData<RoundedButtonState>()
    private var currentState: RoundedButtonState? = null

    val liveData: LiveData<RoundedButtonState> = mutableLiveData

    override var state: RoundedButtonState?
        get() = RoundedButtonState(
            mutableLiveData.value?.text.orEmpty()
        )
        set(value) {
            currentState = value
            restore(value)
        }

    fun setData(state: RoundedButtonState) {
        mutableLiveData.value = state
    }

    private fun restore(state: RoundedButtonState?) {
        // Edits the existing value in place without notifying observers; if nothing was ever
        // published, the restored text is dropped.
        mutableLiveData.value?.let {
            it.text = state?.text.orEmpty()
        }
    }
}
