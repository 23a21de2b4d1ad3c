package com.dalnolio.mp_ui_kit.basiccomponent.control.tagview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class TagViewModel : CustomViewModel<TagViewState> {

    val liveData: LiveData<TagViewState>
        get() = mutableLiveData

    private val mutableLiveData = MutableLiveData<TagViewState>()

    /**
     * The getter builds a fresh copy, so changing the returned object does not touch the live
     * data.
     */
    override var state: TagViewState? = null
        get() = TagViewState(liveData.value?.text ?: "")
        set(value) {
            field = value
            // Only the text of the current value is changed in place; if no value has been set
            // yet, restore does nothing, and observers are not notified.
            restore(value)
        }

    /**
     *  Sets the data model. Should be called by business logic
     */
    fun setData(state: TagViewState) {
        mutableLiveData.value = state
    }

    /**
     *  Restores the data model based on a TagViewState
     */
    private fun restore(state: TagViewState?) {

        liveData.value?.let{
            it.text = state?.text ?: ""
        }
    }
}
