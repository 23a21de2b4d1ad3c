/*
 * Loads questionnaires of a given type from the repository through ioToUi. The result callback
 * sets the LiveData that the list view observes.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo

class QuestionnaireListViewModel(private val questionnaireRepo: QuestionnaireRepo):  SectionViewModel<QuestionnaireModel>(){

    private val _questionnaires = MutableLiveData<List<QuestionnaireViewData>>()
    val questionnaires: LiveData<List<QuestionnaireViewData>> get() = _questionnaires

    /**
     * The state carries only the count of loaded questionnaires, 0 before any load. The setter
     * ignores assignments, so restoring state does not refill the list.
     */
    override var state: QuestionnaireModel?
        get() = QuestionnaireModel(_questionnaires.value?.size?:0)
        set(_) {}

    /**
     * Each call starts a new load, and its result replaces the whole list instead of adding to it.
     */
    fun getData(type:String){
        ioToUi({questionnaireRepo.questionnaires(type)},{
            _questionnaires.value =it
        })
    }




}
