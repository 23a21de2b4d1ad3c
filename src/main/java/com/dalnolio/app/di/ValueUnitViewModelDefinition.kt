/*
 * Koin definition function that creates a ValueUnitViewModel through its no-argument constructor,
 * without resolving anything from the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.ValueUnitViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ValueUnitViewModelDefinition : Function2<Scope, DefinitionParameters, ValueUnitViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ValueUnitViewModel = ValueUnitViewModel()
}
