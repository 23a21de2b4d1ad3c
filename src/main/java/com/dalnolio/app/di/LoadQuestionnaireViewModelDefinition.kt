/*
 * Koin definition function for LoadQuestionnaireViewModel; each of the two scope.get() calls
 * resolves the type Kotlin infers from the constructor parameter it fills.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.activity.questionnaire.load.LoadQuestionnaireViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoadQuestionnaireViewModelDefinition : Function2<Scope, DefinitionParameters, LoadQuestionnaireViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoadQuestionnaireViewModel {
        return LoadQuestionnaireViewModel(scope.get(), scope.get())
    }
}
