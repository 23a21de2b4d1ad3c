/*
 * Supplies a new QuestionnaireRetrievePrimitiveResponseToTaskResult built with no arguments, so it
 * depends on nothing in the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToTaskResult
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestionnaireRetrievePrimitiveResponseConverterDefinition :
    Function2<Scope, DefinitionParameters, QuestionnaireRetrievePrimitiveResponseToTaskResult> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): QuestionnaireRetrievePrimitiveResponseToTaskResult {
        // The scope and parameters are accepted only to match the Function2 definition shape, and
        // neither is read.
        return QuestionnaireRetrievePrimitiveResponseToTaskResult()
    }
}
