/*
 * Koin definition function for ProgressTimerViewModel that pulls two dependencies out of the
 * scope; their types come from the constructor signature, not from explicit type arguments.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.numeric.ui.ProgressTimerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProgressTimerViewModelDefinition : Function2<Scope, DefinitionParameters, ProgressTimerViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProgressTimerViewModel {
        return ProgressTimerViewModel(scope.get(), scope.get())
    }
}
