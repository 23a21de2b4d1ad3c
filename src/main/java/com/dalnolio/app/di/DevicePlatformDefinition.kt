/*
 * Koin definition that returns the fixed platform string "Android"; scope and parameters go
 * unused, so every call gives the same value.
 */
package com.dalnolio.app.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class DevicePlatformDefinition : Function2<Scope, DefinitionParameters, String> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): String {
        return "Android"
    }
}
