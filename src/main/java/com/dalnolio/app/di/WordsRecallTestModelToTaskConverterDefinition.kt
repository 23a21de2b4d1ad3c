/*
 * Gives Koin a factory for the converter from word recall test models to tasks. It takes no
 * constructor arguments.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the word recall task converter, which the WordRecallRepoImpl definition
 * resolves from the scope.
 */
object WordsRecallTestModelToTaskConverterDefinition :
    Function2<Scope, DefinitionParameters, WordsRecallTestModelToTaskConverter> {
    /**
     * Returns a new converter on each call. Nothing is read from the scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): WordsRecallTestModelToTaskConverter =
        WordsRecallTestModelToTaskConverter()
}
