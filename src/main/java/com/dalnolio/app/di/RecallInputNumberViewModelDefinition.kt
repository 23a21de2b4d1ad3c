/*
 * Koin definition function that constructs a RecallInputNumberViewModel with no arguments, so it
 * needs no other definitions registered in order to succeed.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.numeric.ui.input.RecallInputNumberViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecallInputNumberViewModelDefinition : Function2<Scope, DefinitionParameters, RecallInputNumberViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecallInputNumberViewModel {
        return RecallInputNumberViewModel()
    }
}
