/*
 * Koin definition function that builds a TrainingViewModel from one dependency resolved in the
 * calling scope.
 */
package com.dalnolio.app.di

import com.dalnolio.app.viewmodel.TrainingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrainingViewModelDefinition : Function2<Scope, DefinitionParameters, TrainingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrainingViewModel {
        return TrainingViewModel(scope.get())
    }
}
