/*
 * Gives Koin a factory for the converter from words list data models to words models. It needs
 * nothing from the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsListDataModelToWordsModelConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the words list converter, which the WordRecallRepoImpl definition resolves
 * from the scope.
 */
object WordsListDataModelToWordsModelConverterDefinition :
    Function2<Scope, DefinitionParameters, WordsListDataModelToWordsModelConverter> {
    /**
     * Returns a new converter on each call, so each repository built by its definition may get its
     * own.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): WordsListDataModelToWordsModelConverter =
        WordsListDataModelToWordsModelConverter()
}
