/*
 * Creates RecallNumberViewModel with its one dependency fetched from the Koin scope by type
 * inference; the definition parameters are not read.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecallNumberViewModelDefinition : Function2<Scope, DefinitionParameters, RecallNumberViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecallNumberViewModel =
        RecallNumberViewModel(scope.get())
}
