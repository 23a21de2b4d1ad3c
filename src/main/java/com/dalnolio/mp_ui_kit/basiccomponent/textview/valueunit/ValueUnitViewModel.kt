/*
 * Keeps the current ValueUnitState in LiveData for the view to observe. setData publishes the
 * object it is given. Assigning state publishes a copy of it, and reading state builds a new copy
 * from the current LiveData value.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class ValueUnitViewModel: CustomViewModel<ValueUnitState> {
    private var restoredLiveModel: ValueUnitState? = null
    private val mutableLiveData: MutableLiveData<ValueUnitState> = MutableLiveData()

    /**
     * If nothing has been published yet, the getter returns a state whose value and unit are both
     * null, rather than null itself.
     */
    override var state: ValueUnitState?
        get() =
                ValueUnitState(value = mutableLiveData.value?.value,
                               unit = mutableLiveData.value?.unit)
        set(state) {
            restoredLiveModel = state
            restore(state)
        }

    fun setData(valueUnitState: ValueUnitState) {
        // LiveData's setValue must be called on the main thread.
        mutableLiveData.value = valueUnitState
    }

    fun getLiveData(): LiveData<ValueUnitState> = mutableLiveData

    private fun restore(restoredViewState: ValueUnitState?){
        // Copying the fields means later changes to the passed object's var fields do not alter
        // the published state. A null input publishes a state with null fields.
        mutableLiveData.value = ValueUnitState(value = restoredViewState?.value,
                                               unit = restoredViewState?.unit)
    }

}
