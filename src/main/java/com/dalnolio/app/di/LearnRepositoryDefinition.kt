/*
 * Koin definition that wraps the scope's DeploymentRepository in a LearnRepositoryImpl and returns
 * it as a LearnRepository, building a new instance on each invoke.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.local.LearnRepository
import com.dalnolio.app.data.local.impl.LearnRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LearnRepositoryDefinition : Function2<Scope, DefinitionParameters, LearnRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LearnRepository =
        LearnRepositoryImpl(
            scope.get<DeploymentRepository>()
        )
}
