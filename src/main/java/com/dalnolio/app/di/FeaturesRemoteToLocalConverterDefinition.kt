/*
 * A Function2 object that a Koin module can register directly; each invoke builds a new converter,
 * whatever the scope and parameters hold.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.FeaturesRemoteToLocalConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for FeaturesRemoteToLocalConverter; no dependencies or parameters are read.
 */
object FeaturesRemoteToLocalConverterDefinition : Function2<Scope, DefinitionParameters, FeaturesRemoteToLocalConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeaturesRemoteToLocalConverter =
        FeaturesRemoteToLocalConverter()
}
