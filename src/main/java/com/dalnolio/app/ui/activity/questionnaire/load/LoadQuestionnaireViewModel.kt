/*
 * Loads one questionnaire for display, either directly by id and type or by first looking up a
 * form id from a config id through ActionsRepository. Both paths run through ioToStatus and write
 * their Status result to the same LiveData, so the Activity observes a single stream whichever
 * method it calls.
 */
package com.dalnolio.app.ui.activity.questionnaire.load

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.app.data.local.ActionsRepository
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.Status
import com.dalnolio.coroutines.ext.ioToStatus
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo

class LoadQuestionnaireViewModel(
    private val questionnaireRepo: QuestionnaireRepo,
    private val actionsRepository: ActionsRepository,
) : BaseViewModel() {

    /**
     * Shared by both load methods, so a later result replaces whatever an earlier call stored.
     */
    private val _questionnaireLiveData = MutableLiveData<Status<QuestionnaireViewData>>()
    val questionnaireLiveData: LiveData<Status<QuestionnaireViewData>>
        get() = _questionnaireLiveData

    /**
     * Both arguments are passed on to the repository as they are, null included.
     */
    fun loadQuestionnaire(id: String?, type: String?) {
        ioToStatus(
            {
                questionnaireRepo.questionnaire(id = id, type = type)
            },
            {
                _questionnaireLiveData.value = it
            }
        )
    }

    /**
     * Two-step load: resolves the form id for configId, then fetches that questionnaire with the
     * given type.
     */
    fun loadQuestionnaireFromConfig(configId: String, type: String?) {
        ioToStatus(
            {
                // Destructuring keeps only the first component of the lookup result as the form
                // id.
                val (formId) = actionsRepository.getQuestionnaireFormId(configId)
                questionnaireRepo.questionnaire(id = formId, type = type)
            },
            {
                _questionnaireLiveData.value = it
            }
        )
    }
}
