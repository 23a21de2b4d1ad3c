/*
 * Keeps the header's state in LiveData for HeaderView to observe. setData publishes a state
 * directly, while the state property handles saving and restoring: the getter builds a fresh copy,
 * and the setter records the value in savedState before passing it to restore.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class HeaderViewModel : CustomViewModel<HeaderState> {
    private val mutableLiveData = MutableLiveData<HeaderState>()
    private var savedState : HeaderState? = null

    fun setData(state: HeaderState) {
        mutableLiveData.value = state
    }

    val liveData: LiveData<HeaderState>
        get() = mutableLiveData

    override var state: HeaderState?
        get() {
            val title = mutableLiveData.value?.title ?: ""
            val subtitle = mutableLiveData.value?.subtitle ?: ""
            // Only title and subtitle are copied, so the returned state always has the default
            // LargeSerif type.
            return HeaderState(title, subtitle)
        }
        set(state) {
            savedState = state
            restore(state)
        }

    /**
     * With no value set yet, restore publishes the passed state as the current value; it is
     * also kept in savedState.
     */

    private fun restore(state: HeaderState?){
        if (mutableLiveData.value == null && state != null) {
            mutableLiveData.value = state
            return
        }
        // When a value already exists, its fields are changed in place and its headerType is kept;
        // a null state empties both texts.
        mutableLiveData.value?.title = state?.title ?: ""
        mutableLiveData.value?.subtitle = state?.subtitle ?: ""
    }
}
