/*
 * Builds a SymptomHistorySectionRepo by resolving the TaskResultRepo from the Koin scope and
 * wrapping it in a new SymptomHistorySectionRepoImpl on each call.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.repo.SymptomHistorySectionRepo
import com.dalnolio.app.data.repo.impl.SymptomHistorySectionRepoImpl
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SymptomHistorySectionRepoFactory :  Function2<Scope, DefinitionParameters, SymptomHistorySectionRepo>{

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SymptomHistorySectionRepo {
        // The definition parameters are ignored.
        val repo = scope.get<TaskResultRepo>()
        return SymptomHistorySectionRepoImpl(repo)
    }
}
