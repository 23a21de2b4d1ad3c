/*
 * Koin definition function that builds a QuestionnaireListViewModel from the mp_ui_component
 * package, resolving its one constructor dependency through the scope it is invoked with.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.questionnaire.list.QuestionnaireListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestionnaireListViewModelDefinition : Function2<Scope, DefinitionParameters, QuestionnaireListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestionnaireListViewModel {
        return QuestionnaireListViewModel(scope.get())
    }
}
