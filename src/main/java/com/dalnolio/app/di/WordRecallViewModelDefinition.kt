package com.dalnolio.app.di

import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.impl.WordRecallRepoImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The word recall repository is bound under its concrete type, so it is asked for as
 * WordRecallRepoImpl; the next two resolve by type; the fourth needs a binding registered under the
 * "BUCKET" qualifier, else resolution fails.
 */
internal object WordRecallViewModelDefinition : Function2<Scope, DefinitionParameters, WordRecallViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WordRecallViewModel =
        WordRecallViewModel(
            scope.get<WordRecallRepoImpl>(),
            scope.get(),
            scope.get(),
            scope.get(named("BUCKET"))
        )
}
