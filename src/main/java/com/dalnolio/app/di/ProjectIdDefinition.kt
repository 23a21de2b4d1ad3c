/*
 * Exposes the projectId of the EnvConfig held in the Koin scope as a standalone String definition,
 * read each time it is resolved.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_networking.EnvConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProjectIdDefinition : Function2<Scope, DefinitionParameters, String> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
        return scope.get<EnvConfig>().projectId
    }
}
