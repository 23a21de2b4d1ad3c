/*
 * Copies an incoming card state onto the first card whose title equals the task's configured
 * title, editing the view model's list in place and republishing it in a new Event.
 */
package com.dalnolio.app.viewmodel

import com.dalnolio.Event
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_component.customview.modulecard.ModuleCardState

private class QuestionnaireResultCardUpdater1(
    private val task: Task,
    private val model: HomeViewModel
) : (ModuleCardState) -> Unit {

    override fun invoke(moduleCardState: ModuleCardState) {
        // Throws if no Event has been set yet; with no matching title the list is republished
        // unchanged.
        val list = model._moduleCardStates.value?.peekContent()!!
        list.find {
            it.title == task.getTaskConfig().title
        }?.apply {
            value = moduleCardState.value
            unit = moduleCardState.unit
            preview = moduleCardState.preview
            dueStatus = moduleCardState.dueStatus
            footerText = moduleCardState.footerText
            isSeen = moduleCardState.isSeen
        }
        model._moduleCardStates.value = Event(list)
    }
}
