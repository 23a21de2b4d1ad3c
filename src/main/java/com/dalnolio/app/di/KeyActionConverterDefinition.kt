/*
 * Supplies a new KeyActionItemToKeyActionConverter that takes no dependencies, so it resolves
 * nothing from the scope and ignores the definition parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.KeyActionItemToKeyActionConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KeyActionConverterDefinition : Function2<Scope, DefinitionParameters, KeyActionItemToKeyActionConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KeyActionItemToKeyActionConverter {
        return KeyActionItemToKeyActionConverter()
    }
}
