/*
 * Exposes key actions and their read status as LiveData backed by an actions repository; each
 * public method runs a repository call through ioToUi and posts the outcome to a private
 * MutableLiveData.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.local.ActionsRepository
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.KeyAction

open class ActionsViewModel(private val actionsRepository: ActionsRepository) : BaseViewModel() {

    private val _actionsResponse = MutableLiveData<List<KeyAction>>()
    val actions: LiveData<List<KeyAction>> = _actionsResponse

    private val _markActionRead = MutableLiveData<Boolean>()
    val markActionRead: LiveData<Boolean> = _markActionRead

    /**
     * For an Err result, component1() yields null, so observers of actions receive null rather
     * than an empty list.
     */
    fun fetchActions() {
        ioToUi(executor = { actionsRepository.provideActionList() },
            uiCallback = { result ->
                _actionsResponse.postValue(result?.component1())
            })
    }

    /**
     * Posts true whenever the callback runs, without inspecting the result it receives.
     */
    fun markKeyActionRead(keyAction: KeyAction) {
        ioToUi(executor = { actionsRepository.markKeyActionRead(keyAction) },
            uiCallback = {
                _markActionRead.postValue(true)
            })
    }
}
