/*
 * A Function2 object a Koin module can register directly; each invoke constructs a new
 * LearnRemoteToLocalConverter.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.LearnRemoteToLocalConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for LearnRemoteToLocalConverter; no dependencies or parameters are read.
 */
object LearnRemoteToLocalConverterDefinition : Function2<Scope, DefinitionParameters, LearnRemoteToLocalConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LearnRemoteToLocalConverter =
        LearnRemoteToLocalConverter()
}
