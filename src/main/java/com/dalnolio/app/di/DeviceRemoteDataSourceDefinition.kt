/*
 * Builds DeviceRemoteDataSource for Koin from two dependencies taken from the scope; a missing
 * binding makes scope.get throw when the definition runs.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.remote.DeviceRemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, DeviceRemoteDataSource> {
    /**
     * Both arguments are resolved by type inference from the constructor, so each type must have
     * exactly one binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceRemoteDataSource =
        DeviceRemoteDataSource(
            scope.get(),
            scope.get()
        )
}
