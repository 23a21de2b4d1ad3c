/*
 * Works out whether the "review previous entries" action should be enabled for a task type, and
 * publishes the answer as an Event on enabled. refresh picks a source by type: questionnaires ask
 * the questionnaire repo for answered entries, the symptoms type asks the task result repo, and
 * both run off the main thread through ioToUi. Any other type posts true at once.
 */
package com.dalnolio.mp_ui_component.customview.sections.action

import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import timber.log.Timber

class ActionViewModel(
    private val questionnaireRepo: QuestionnaireRepo,
    private val taskResultRepo: TaskResultRepo
) : SectionViewModel<ActionModel>() {

    /**
     * The getter builds a new model with a fixed label on every read, and the setter drops any
     * value, so restoring state changes nothing.
     */
    override var state: ActionModel?
        get() = ActionModel("Review previous entries")
        set(value) {}

    private val _enabled = MutableLiveData<Event<Boolean>>()
    val enabled = _enabled

    // Questionnaires and symptoms are enabled only when previous entries exist; any other type is always enabled.
    fun refresh(type: String) {
        if (type == ModuleTaskType.Questionnaire.name) {
            ioToUi({ questionnaireRepo.answeredQuestionnairesResult(type, false) }, { result ->
                handleQuestionnaireResult(result)
            })
        } else if (type == Strings.symptoms!!.toLowerCase()) {
            ioToUi({ taskResultRepo.getTaskResult(type, 0, false) }, { result: Result<List<TaskResult>, Error> ->
                when (result) {
                    is Ok -> _enabled.postValue(Event(result.value.isNotEmpty()))
                    is Err -> _enabled.postValue(Event(false))
                }

            })
        } else {
            _enabled.postValue(Event(true))
        }
    }

    /**
     * On error this only logs and posts nothing, so enabled keeps its last value, or has none if
     * nothing was posted before.
     */
    private fun handleQuestionnaireResult(result: Result<List<QuestionnaireResult>, Error>) {
        when (result) {
            is Ok ->
                _enabled.postValue(Event(result.value.isNotEmpty()))
            is Err -> Timber.e(result.error.throwable)
        }
    }
}
