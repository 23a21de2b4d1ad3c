/*
 * Koin definition that creates a ModuleUserReminderToReminderConverter, which has no dependencies.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter.ModuleUserReminderToReminderConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ModuleUserReminderToReminderConverterDefinition : Function2<Scope, DefinitionParameters, ModuleUserReminderToReminderConverter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ModuleUserReminderToReminderConverter {
        // The converter is built without arguments, so the scope and parameters are ignored and
        // each invocation yields a new object.
        return ModuleUserReminderToReminderConverter()
    }
}
