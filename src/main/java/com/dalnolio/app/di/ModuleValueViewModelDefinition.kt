/*
 * Koin definition function returning a ModuleValueViewModel built without dependencies; the scope
 * and the definition parameters are both left unused.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value.ModuleValueViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ModuleValueViewModelDefinition : Function2<Scope, DefinitionParameters, ModuleValueViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ModuleValueViewModel = ModuleValueViewModel()
}
