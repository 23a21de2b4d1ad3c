/*
 * Definition function for Koin that returns a RoundedButtonViewModel from its no-argument
 * constructor, with no lookups in the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_kit.basiccomponent.control.rounded_button.RoundedButtonViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RoundedButtonViewModelDefinition : Function2<Scope, DefinitionParameters, RoundedButtonViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RoundedButtonViewModel = RoundedButtonViewModel()
}
