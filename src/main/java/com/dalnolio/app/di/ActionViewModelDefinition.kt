/*
 * Koin definition function that builds an ActionViewModel, resolving both of its constructor
 * arguments from the given scope by their declared types.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.action.ActionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ActionViewModelDefinition : Function2<Scope, DefinitionParameters, ActionViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActionViewModel {
        return ActionViewModel(scope.get(), scope.get())
    }
}
