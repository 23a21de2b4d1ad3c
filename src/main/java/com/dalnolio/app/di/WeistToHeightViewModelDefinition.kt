/*
 * Koin definition function for WeistToHeightViewModel that resolves both constructor arguments
 * from the scope; each get() call's type is inferred from its argument position.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WeistToHeightViewModelDefinition : Function2<Scope, DefinitionParameters, WeistToHeightViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WeistToHeightViewModel {
        return WeistToHeightViewModel(scope.get(), scope.get())
    }
}
