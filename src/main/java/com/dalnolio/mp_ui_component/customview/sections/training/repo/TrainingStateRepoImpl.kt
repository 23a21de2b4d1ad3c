/*
 * Implements the training-state repository by handing each call straight to a
 * TrainingObjectStoreRepository.
 */
package com.dalnolio.mp_ui_component.customview.sections.training.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TrainingState
import com.dalnolio.mp_utils.object_store.impl.TrainingObjectStoreRepository

class TrainingStateRepoImpl(
    private val trainingStateRepository: TrainingObjectStoreRepository
) : TrainingStateRepo
{
    override suspend fun saveTrainingState(
        trainingState: TrainingState
    ): Result<TrainingState, Error> {
        // The store's Result is returned as is, so an Err from the store reaches the caller
        // unchanged; no mapping or caching happens here.
        return trainingStateRepository.saveTrainingState(trainingState)
    }

    override suspend fun getTrainingState(): Result<TrainingState, Error> {
        return trainingStateRepository.getTrainingState()
    }
}
