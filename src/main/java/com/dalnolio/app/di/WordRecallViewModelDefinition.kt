package com.dalnolio.app.di

import com.dalnolio.app.viewmodel.WordRecallViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * First three arguments resolve by type; the fourth needs a binding registered under the "BUCKET"
 * qualifier, else resolution fails.
 */
internal object WordRecallViewModelDefinition : Function2<Scope, DefinitionParameters, WordRecallViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WordRecallViewModel =
        WordRecallViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("BUCKET"))
        )
}
