/*
 * Creates a DeploymentRemoteDataSource from the DeploymentApi and PreferencesManager found in the
 * given Koin scope, ignoring the definition parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.remote.DeploymentRemoteDataSource
import com.dalnolio.mp_networking.repo.deployment.DeploymentApi
import com.dalnolio.mp_utils.PreferencesManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeploymentRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, DeploymentRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeploymentRemoteDataSource {
        // Each call makes a new instance; whether it is shared depends on how this definition is
        // registered.
        return DeploymentRemoteDataSource(
            scope.get<DeploymentApi>(),
            scope.get<PreferencesManager>()
        )
    }
}
