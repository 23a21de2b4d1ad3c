/*
 * Koin definition that creates a ReminderToCreateReminderRequestConverterFactory, which takes no
 * dependencies.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.factory.ReminderToCreateReminderRequestConverterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ReminderToCreateReminderRequestConverterFactoryDefinition : Function2<Scope, DefinitionParameters, ReminderToCreateReminderRequestConverterFactory> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ReminderToCreateReminderRequestConverterFactory {
        // The factory has a no-argument constructor, so scope and parameters go unused and every
        // invocation returns a separate instance.
        return ReminderToCreateReminderRequestConverterFactory()
    }
}
