/*
 * Creates a NetworkResponseToStateConverter through its no-argument constructor, taking nothing
 * from the scope or parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_networking.base.NetworkResponseToStateConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkResponseToStateConverterDefinition : Function2<Scope, DefinitionParameters, NetworkResponseToStateConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NetworkResponseToStateConverter {
        // Each invocation returns a fresh instance.
        return NetworkResponseToStateConverter()
    }
}
