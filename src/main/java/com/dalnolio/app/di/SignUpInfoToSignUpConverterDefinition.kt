/*
 * Koin definition that builds the sign-up converter from the CLIENT_ID and PROJECT_ID strings
 * bound in the scope, reading both afresh on each call and ignoring the definition parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.SignUpInfoToSignUpConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Resolution throws if either named String is not bound in the scope.
 */
object SignUpInfoToSignUpConverterDefinition : Function2<Scope, DefinitionParameters, SignUpInfoToSignUpConverter> {
    /**
     * CLIENT_ID comes before PROJECT_ID; both are Strings, so swapping them would still compile
     * but pass the wrong values.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignUpInfoToSignUpConverter =
        SignUpInfoToSignUpConverter(scope.get<String>(named("CLIENT_ID")), scope.get<String>(named("PROJECT_ID")))
}
