/*
 * Holds the card's current KeyAction in a MutableLiveData, and the view observes it through a
 * read-only LiveData. setData pushes a new value. The state getter rebuilds a fresh KeyAction
 * field by field from the current value, so every field is null when nothing has been set yet.
 */
package com.dalnolio.mp_ui_component.customview.Modules.ActionCard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.BaseViewModel

class ActionCardViewModel : BaseViewModel<KeyAction>() {

    private val _getActionCardData = MutableLiveData<KeyAction>()
    private var lastState: KeyAction? = null


    /**
     * Reading state never returns the stored object itself, only a new copy with the same field
     * values.
     */
    override var state: KeyAction?
        get() {
            return KeyAction(
                    _getActionCardData.value?.id,
                    _getActionCardData.value?.userId,
                    _getActionCardData.value?.title,
                    _getActionCardData.value?.description,
                    _getActionCardData.value?.model,
                    _getActionCardData.value?.startDateTime,
                    _getActionCardData.value?.endDateTime,
                    _getActionCardData.value?.enabled,
                    _getActionCardData.value?.updateDateTime,
                    _getActionCardData.value?.createDateTime
            )
        }

        set(value) {
            lastState = value
            restore(value)
        }

    /**
     * Assigning value directly requires the main thread, and every active observer receives the
     * new KeyAction.
     */
    fun setData(moduleCardState: KeyAction) {
        _getActionCardData.value = moduleCardState
    }

    /**
     * Casting to LiveData hides the setters from callers, so updates only arrive through setData.
     */
    fun getLiveData() = _getActionCardData as LiveData<KeyAction>

    private fun restore(state: KeyAction?) {

         val id = _getActionCardData.value?.id
         val userId = _getActionCardData.value?.userId
         val title = _getActionCardData.value?.title
         val description = _getActionCardData.value?.description
         val model = _getActionCardData.value?.model
         val startDateTime = _getActionCardData.value?.startDateTime
         val endDateTime = _getActionCardData.value?.endDateTime
         val enabled = _getActionCardData.value?.enabled
         val updateDateTime = _getActionCardData.value?.updateDateTime
         val createDateTime = _getActionCardData.value?.createDateTime


    }
}
