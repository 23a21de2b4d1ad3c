/*
 * Koin definition that binds the TaskResultRepo interface to a new TaskResultRepoImpl.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepoImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class TaskResultRepoDefinition : Function2<Scope, DefinitionParameters, TaskResultRepo>{
    override fun invoke(scope: Scope, parameter: DefinitionParameters): TaskResultRepo {
        // Callers that ask for TaskResultRepo receive this implementation. Its two constructor
        // arguments are resolved by type from the scope.
        return TaskResultRepoImpl(
            scope.get(),
            scope.get()
        )
    }
}
