/*
 * Koin definition written as a Function2 object; invoking it with any scope and parameters returns
 * a newly constructed converter, registered under the converter's own class rather than an
 * interface.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition building the questionnaire result converter; it takes no dependencies, so both
 * the scope and the parameters go unused.
 */
object QuestionnaireRetrievePrimitiveResponseToQuestionnaireResultDefinition :
    Function2<Scope, DefinitionParameters, QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult =
        QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult()
}
