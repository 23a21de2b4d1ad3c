/*
 * Builds a UserRemoteDataSource from two network APIs and three request converters, all resolved
 * from the Koin scope. The PublicApi and AuthApi come first. They are followed by the converters
 * for sign-up, verification tokens and sign-in, in the constructor's parameter order.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.SignInInfoToSignInRequestConverter
import com.dalnolio.app.data.converter.SignUpInfoToSignUpConverter
import com.dalnolio.app.data.converter.VerificationTokenInfoToSendVerificationTokenRequestConverter
import com.dalnolio.app.data.remote.UserRemoteDataSource
import com.dalnolio.mp_networking.repo.auth.AuthApi
import com.dalnolio.mp_networking.repo.publicapi.PublicApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, UserRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserRemoteDataSource {
        // Every dependency uses get, so a missing definition for any of the five stops
        // construction with a Koin error rather than yielding a partial object.
        return UserRemoteDataSource(
            scope.get<PublicApi>(),
            scope.get<AuthApi>(),
            scope.get<SignUpInfoToSignUpConverter>(),
            scope.get<VerificationTokenInfoToSendVerificationTokenRequestConverter>(),
            scope.get<SignInInfoToSignInRequestConverter>()
        )
    }
}
