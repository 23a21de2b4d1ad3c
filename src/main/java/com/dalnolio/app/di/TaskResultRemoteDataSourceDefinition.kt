/*
 * Koin definition that assembles a TaskResultRemoteDataSource from six dependencies resolved from
 * the calling scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.data.remote.TaskResultRemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class TaskResultRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, TaskResultRemoteDataSource> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): TaskResultRemoteDataSource {
        // Each of the six arguments is resolved by the type expected at that position, so all of
        // those types need unqualified bindings in the scope.
        return TaskResultRemoteDataSource(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
