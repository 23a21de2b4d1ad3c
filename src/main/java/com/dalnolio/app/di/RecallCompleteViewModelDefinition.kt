/*
 * Koin definition function that constructs a RecallCompleteViewModel directly; with an empty
 * constructor it depends on nothing registered in the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.numeric.ui.recallcomplete.RecallCompleteViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecallCompleteViewModelDefinition : Function2<Scope, DefinitionParameters, RecallCompleteViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecallCompleteViewModel {
        return RecallCompleteViewModel()
    }
}
