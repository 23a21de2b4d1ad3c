/*
 * Relays the outcome of the exit confirmation to observers of
 * exitQuestionnaireConfirmationLiveData: cancel() sets a new Event holding Dismiss, and confirm()
 * sets one holding ConfirmExit.
 */
package com.dalnolio.app.ui.activity.questionnaire.exit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.Event

class ExitQuestionnaireNavigationViewModel : ViewModel() {

    sealed class ExitConfirmationResult {
        object Dismiss : ExitConfirmationResult()
        object ConfirmExit : ExitConfirmationResult()
    }

    /**
     * Only this class writes the value. The value setter requires the main thread, which is where
     * the dialog callbacks run.
     */
    private val _exitQuestionnaireConfirmationLiveData = MutableLiveData<Event<ExitConfirmationResult>>()
    val exitQuestionnaireConfirmationLiveData: LiveData<Event<ExitConfirmationResult>>
        get() = _exitQuestionnaireConfirmationLiveData

    fun cancel() {
        _exitQuestionnaireConfirmationLiveData.value = Event(ExitConfirmationResult.Dismiss)
    }

    fun confirm() {
        _exitQuestionnaireConfirmationLiveData.value = Event(ExitConfirmationResult.ConfirmExit)
    }
}
