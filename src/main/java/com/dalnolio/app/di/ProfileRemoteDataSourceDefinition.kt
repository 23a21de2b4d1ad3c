/*
 * Builds a ProfileRemoteDataSource from the UserProfileApi and the
 * UserToUserProfileUpdateConverter resolved from the Koin scope, ignoring the definition
 * parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.UserToUserProfileUpdateConverter
import com.dalnolio.app.data.remote.ProfileRemoteDataSource
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, ProfileRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileRemoteDataSource {
        // Both dependencies are mandatory, and a missing definition for either makes this call
        // throw.
        return ProfileRemoteDataSource(
            scope.get<UserProfileApi>(),
            scope.get<UserToUserProfileUpdateConverter>()
        )
    }
}
