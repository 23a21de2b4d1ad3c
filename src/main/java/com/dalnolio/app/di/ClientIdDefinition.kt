/*
 * Supplies the client id for Koin by resolving EnvConfig from the requesting scope and returning
 * its clientId field.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_networking.EnvConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClientIdDefinition : Function2<Scope, DefinitionParameters, String> {

    override fun invoke(scope: Scope, parameter: DefinitionParameters): String {
        val envConfig = scope.get<EnvConfig>()
        return envConfig.clientId
    }
}
