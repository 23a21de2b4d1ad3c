/*
 * Builds the sign-in request converter from the two strings that Koin binds under the CLIENT_ID
 * and PROJECT_ID qualifiers. Both are String, so their order is set only by position, and a
 * missing qualified binding makes the lookup throw.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.SignInInfoToSignInRequestConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SignInInfoToSignInRequestConverterDefinition :
    Function2<Scope, DefinitionParameters, SignInInfoToSignInRequestConverter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SignInInfoToSignInRequestConverter =
        SignInInfoToSignInRequestConverter(scope.get<String>(named("CLIENT_ID")), scope.get<String>(named("PROJECT_ID")))
}
