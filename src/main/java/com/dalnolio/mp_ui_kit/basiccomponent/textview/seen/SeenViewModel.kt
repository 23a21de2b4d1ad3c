/*
 * Keeps the seen state in LiveData that SeenTextView observes, and exposes a snapshot through
 * state.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.seen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class SeenViewModel : CustomViewModel<SeenState> {


    private val mutableLiveData = MutableLiveData<SeenState>()

    override var state: SeenState? = null
        get() = SeenState(mutableLiveData.value?.isSeen)
        set(value) {
            field = value
            restore(value)
        }

    fun setData(state: SeenState) {
        mutableLiveData.value = state
    }

    fun getLiveData(): LiveData<SeenState> {
        return mutableLiveData
    }

    private fun restore(state: SeenState?) {
        // Changes the current value in place without setting it again, so observers are not
        // notified. If no value has been set yet, nothing is restored.
        mutableLiveData.value?.apply {
            isSeen = state?.isSeen
        }
    }
}
