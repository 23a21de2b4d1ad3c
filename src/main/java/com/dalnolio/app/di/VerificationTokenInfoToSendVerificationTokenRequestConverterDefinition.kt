/*
 * Koin definition for the verification token converter, built from two named String bindings that
 * are resolved from the scope on every call.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.VerificationTokenInfoToSendVerificationTokenRequestConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object VerificationTokenInfoToSendVerificationTokenRequestConverterDefinition :
    Function2<Scope, DefinitionParameters, VerificationTokenInfoToSendVerificationTokenRequestConverter> {
    /**
     * CLIENT_ID is passed before PROJECT_ID. Both are Strings, so swapping them would still
     * compile but send the wrong values. A missing binding makes resolution throw.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): VerificationTokenInfoToSendVerificationTokenRequestConverter =
        VerificationTokenInfoToSendVerificationTokenRequestConverter(
            scope.get<String>(named("CLIENT_ID")),
            scope.get<String>(named("PROJECT_ID"))
        )
}
