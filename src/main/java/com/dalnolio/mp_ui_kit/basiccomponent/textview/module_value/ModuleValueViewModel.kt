/*
 * Keeps the current module-value state in LiveData for the view to observe. setData publishes the
 * given instance, while the state property hands out and takes in copies for saving and restoring.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class ModuleValueViewModel: CustomViewModel<ModuleValueState> {

    private val mutableLiveData = MutableLiveData<ModuleValueState>()
    val liveData: LiveData<ModuleValueState>
        get() = mutableLiveData

    fun setData(state: ModuleValueState) {
        mutableLiveData.value = state
    }

    override var state: ModuleValueState?
        get() {
            // Never returns null: with no value yet, it yields a state whose four fields are all
            // null.
            return ModuleValueState(
                mutableLiveData.value?.title,
                mutableLiveData.value?.value,
                mutableLiveData.value?.unit,
                mutableLiveData.value?.date
                )
        }
        set(state) {
            lastState = state
            restore(state)
        }


    private var lastState: ModuleValueState? = null
    /**
     * This sets a new copy of the given fields as the current value, so observers are notified.
     */
    private fun restore(state: ModuleValueState?) {
        // A null state still publishes a state with all null fields, which the view shows as empty
        // text with title and date hidden.
        mutableLiveData.value = ModuleValueState(state?.title, state?.value, state?.unit, state?.date)
    }
}
