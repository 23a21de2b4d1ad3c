/*
 * Provides ReactionTimeCaptureViewModel to Koin through a definition function that calls the
 * no-argument constructor and ignores the scope and the parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.reaction.ui.viewmodel.ReactionTimeCaptureViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReactionTimeCaptureViewModelDefinition : Function2<Scope, DefinitionParameters, ReactionTimeCaptureViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReactionTimeCaptureViewModel = ReactionTimeCaptureViewModel()
}
