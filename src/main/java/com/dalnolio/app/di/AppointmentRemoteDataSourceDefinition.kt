/*
 * Builds an AppointmentRemoteDataSource for Koin by resolving the AppointmentApi from the calling
 * scope. The definition parameters are never read.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.remote.AppointmentRemoteDataSource
import com.dalnolio.mp_networking.repo.appointment.AppointmentApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppointmentRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, AppointmentRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppointmentRemoteDataSource {
        // Koin's get throws if no AppointmentApi definition is reachable from this scope.
        return AppointmentRemoteDataSource(
            scope.get<AppointmentApi>()
        )
    }
}
