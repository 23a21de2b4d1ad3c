package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.wordrecall.RevereCountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolves the single RevereCountViewModel dependency from the scope by type; parameters are
 * ignored.
 */
internal object RevereCountViewModelDefinition : Function2<Scope, DefinitionParameters, RevereCountViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RevereCountViewModel =
        RevereCountViewModel(scope.get())
}
