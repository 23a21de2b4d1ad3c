/*
 * Declares suspending operations to read and to save a training state, each returning the state or
 * an Error.
 */
package com.dalnolio.mp_ui_component.customview.sections.training.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TrainingState

interface TrainingStateRepo {
    suspend fun getTrainingState(): Result<TrainingState, Error>
    suspend fun saveTrainingState(trainingState: TrainingState): Result<TrainingState, Error>
}
