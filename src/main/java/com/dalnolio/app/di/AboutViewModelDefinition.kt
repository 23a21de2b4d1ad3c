/*
 * Builds an AboutViewModel for Koin, resolving its single constructor dependency from the scope by
 * that parameter's type; the definition parameters go unused.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.about.AboutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutViewModelDefinition : Function2<Scope, DefinitionParameters, AboutViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AboutViewModel = AboutViewModel(scope.get())
}
