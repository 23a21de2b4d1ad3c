/*
 * Supplies the history section repository to Koin, wrapping the TaskResultRepo resolved from the
 * same scope.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.repo.HistorySectionRepo
import com.dalnolio.app.data.repo.impl.HistorySectionRepoImpl
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The lookup happens on each invoke, so a missing TaskResultRepo binding fails when the repository
 * is requested.
 */
object HistorySectionRepoDefinition : Function2<Scope, DefinitionParameters, HistorySectionRepo> {
    /**
     * Exposed as the HistorySectionRepo interface, so consumers never depend on
     * HistorySectionRepoImpl; it needs a TaskResultRepo binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HistorySectionRepo =
        HistorySectionRepoImpl(scope.get<TaskResultRepo>())
}
