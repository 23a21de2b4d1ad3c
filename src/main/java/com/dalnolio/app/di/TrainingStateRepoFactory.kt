/*
 * Builds a TrainingStateRepo by resolving the training object store repository from the Koin scope
 * and passing it to a new TrainingStateRepoImpl each time it is invoked.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.training.repo.TrainingStateRepo
import com.dalnolio.mp_ui_component.customview.sections.training.repo.TrainingStateRepoImpl
import com.dalnolio.mp_utils.object_store.impl.TrainingObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrainingStateRepoFactory : Function2<Scope, DefinitionParameters, TrainingStateRepo> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrainingStateRepo {
        // Koin's get throws when no matching definition is found.
        val objectStoreRepo = scope.get<TrainingObjectStoreRepository>()
        return TrainingStateRepoImpl(objectStoreRepo)
    }
}
