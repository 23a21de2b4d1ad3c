/*
 * A Function2 object a Koin module can register directly; each invoke constructs a new
 * ProfileRemoteToLocalConverter.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.ProfileRemoteToLocalConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for ProfileRemoteToLocalConverter; no dependencies or parameters are read.
 */
object ProfileRemoteToLocalConverterDefinition : Function2<Scope, DefinitionParameters, ProfileRemoteToLocalConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileRemoteToLocalConverter =
        ProfileRemoteToLocalConverter()
}
