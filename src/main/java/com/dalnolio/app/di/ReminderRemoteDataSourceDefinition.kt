/*
 * Koin definition that assembles a ReminderRemoteDataSource from four dependencies taken from the
 * calling scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.impl.ReminderRemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ReminderRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, ReminderRemoteDataSource> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ReminderRemoteDataSource {
        // Each of the four arguments is resolved by the constructor's parameter type at its
        // position, so every one of those types must be bound.
        return ReminderRemoteDataSource(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
