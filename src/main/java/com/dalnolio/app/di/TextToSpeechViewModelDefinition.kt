/*
 * Builds TextToSpeechViewModel for Koin, pulling its single dependency from the scope by the
 * constructor parameter's type and ignoring the parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TextToSpeechViewModelDefinition : Function2<Scope, DefinitionParameters, TextToSpeechViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TextToSpeechViewModel = TextToSpeechViewModel(scope.get())
}
