/*
 * Carries the answer from the edit-question confirmation dialog to observers of
 * editQuestionConfirmationLiveData. Each method wraps one EditQuestionConfirmationResult in a new
 * Event and sets it as the value, so active observers are notified. Only the read-only LiveData is
 * exposed, which keeps writes inside this class.
 */
package com.dalnolio.app.ui.activity.questionnaire.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.Event
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails

class EditQuestionNavigationViewModel : ViewModel() {

    sealed class EditQuestionConfirmationResult {
        object EditQuestionDismiss : EditQuestionConfirmationResult()
        object EditQuestionConfirmEdit : EditQuestionConfirmationResult()
        data class EditQuestionConfirmLaunchFeature(val launchDetails: LaunchQuestionDetails) : EditQuestionConfirmationResult()
    }

    /**
     * Writes go through the value setter, so each method must be called on the main thread.
     */
    private val _editQuestionConfirmationLiveData = MutableLiveData<Event<EditQuestionConfirmationResult>>()
    val editQuestionConfirmationLiveData: LiveData<Event<EditQuestionConfirmationResult>>
        get() = _editQuestionConfirmationLiveData

    fun cancel() {
        _editQuestionConfirmationLiveData.value = Event(EditQuestionConfirmationResult.EditQuestionDismiss)
    }

    fun confirm() {
        _editQuestionConfirmationLiveData.value = Event(EditQuestionConfirmationResult.EditQuestionConfirmEdit)
    }

    /**
     * Unlike confirm(), this result carries the LaunchQuestionDetails, so the observer gets them
     * together with the confirmation.
     */
    fun confirmWithFeatureLaunching(launchDetails: LaunchQuestionDetails) {
        _editQuestionConfirmationLiveData.value = Event(EditQuestionConfirmationResult.EditQuestionConfirmLaunchFeature(launchDetails))
    }
}
