/*
 * Builds an AppointmentRepository from two dependencies resolved out of the Koin scope: the
 * PreferencesManager and the AppointmentRemoteDataSource, which
 * AppointmentRemoteDataSourceDefinition can supply.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.local.AppointmentRepository
import com.dalnolio.app.data.remote.AppointmentRemoteDataSource
import com.dalnolio.mp_utils.PreferencesManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppointmentRepositoryDefinition : Function2<Scope, DefinitionParameters, AppointmentRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppointmentRepository {
        // Arguments are positional and follow the constructor: preferences first, then the remote
        // source.
        return AppointmentRepository(
            scope.get<PreferencesManager>(),
            scope.get<AppointmentRemoteDataSource>()
        )
    }
}
