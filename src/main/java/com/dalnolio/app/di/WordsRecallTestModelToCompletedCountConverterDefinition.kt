/*
 * Gives Koin a factory for the converter that derives a completed count from word recall test
 * models. It takes no dependencies.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToCompletedCountConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the word recall completed-count converter, which the WordRecallRepoImpl
 * definition resolves from the scope.
 */
object WordsRecallTestModelToCompletedCountConverterDefinition :
    Function2<Scope, DefinitionParameters, WordsRecallTestModelToCompletedCountConverter> {
    /**
     * Returns a new converter on each call. The scope and parameters are only there because the
     * Function2 signature requires them.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): WordsRecallTestModelToCompletedCountConverter =
        WordsRecallTestModelToCompletedCountConverter()
}
