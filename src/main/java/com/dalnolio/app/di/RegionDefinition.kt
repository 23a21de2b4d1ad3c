/*
 * Exposes the region of the EnvConfig held in the Koin scope as a plain String definition, read at
 * resolution time.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_networking.EnvConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RegionDefinition : Function2<Scope, DefinitionParameters, String> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
        return scope.get<EnvConfig>().region
    }
}
