/*
 * Builds the word recall repository for Koin from the word recall API, three converters, the user
 * and task result object stores, and the REGION string. Every argument is taken from the scope,
 * and the definition parameters are never read.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_networking.repo.wordrecall.WordRecallApi
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsListDataModelToWordsModelConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToCompletedCountConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.impl.WordRecallRepoImpl
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Internal, so only code in this module can refer to the definition. The repository it returns is
 * public, since it comes from another module.
 */
internal object WordRecallRepoImplDefinition : Function2<Scope, DefinitionParameters, WordRecallRepoImpl> {
    /**
     * Arguments are resolved in constructor order; the converters come from the neighbouring
     * definitions. Resolution fails if any binding is absent.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WordRecallRepoImpl =
        WordRecallRepoImpl(
            scope.get<WordRecallApi>(),
            scope.get<WordsRecallTestModelToTaskConverter>(),
            scope.get<WordsRecallTestModelToCompletedCountConverter>(),
            scope.get<WordsListDataModelToWordsModelConverter>(),
            scope.get<UserObjectStoreRepository>(),
            scope.get<TaskResultObjectStoreRepository>(),
            scope.get<String>(named("REGION"))
        )
}
