package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.wordrecall.RevereCountViewModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.impl.WordRecallRepoImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolves the word recall repository under its concrete type, the type it is bound under;
 * parameters are ignored.
 */
internal object RevereCountViewModelDefinition : Function2<Scope, DefinitionParameters, RevereCountViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RevereCountViewModel =
        RevereCountViewModel(scope.get<WordRecallRepoImpl>())
}
