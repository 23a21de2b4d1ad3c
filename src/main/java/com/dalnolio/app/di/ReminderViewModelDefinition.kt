/*
 * Koin definition function for ReminderViewModel; its single dependency is looked up in the scope
 * by the type of the constructor parameter.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReminderViewModelDefinition : Function2<Scope, DefinitionParameters, ReminderViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReminderViewModel {
        return ReminderViewModel(scope.get())

    }
}
