/*
 * Tracks a user's place in a linear training course of TrainingStep entries and publishes it as a
 * percentage progress and a restored step through LiveData. startTraining, nextStep and
 * previousStep move the current step, update progress and persist it through the repository.
 * getState loads the persisted state and pushes it to both streams. Every path reads and writes
 * the single _step field.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TrainingState
import com.dalnolio.mp_ui_component.customview.sections.training.repo.TrainingStateRepo
import timber.log.Timber

class TrainingViewModel(private val trainingStateRepo: TrainingStateRepo) : BaseViewModel() {
    private val _progressLiveData: MutableLiveData<Int> = MutableLiveData()
    val progressLiveData: LiveData<Int> get() = _progressLiveData

    /**
     * Stays NORMAL_ONE until startTraining or a getState result replaces it.
     */
    private var _step: TrainingStep = TrainingStep.NORMAL_ONE
    val step: TrainingStep get() = _step

    val isGuidance: Boolean
        get() = _step == TrainingStep.GUIDANCE

    val isQuiz: Boolean
        get() = when (_step) {
            TrainingStep.RISK_QUIZ,
            TrainingStep.DISTANCE_QUIZ,
            TrainingStep.TIMING_QUIZ,
            TrainingStep.HYGIENE_QUIZ,
            TrainingStep.PPE_QUIZ,
            TrainingStep.CONTACT_QUIZ -> true
            else -> false
        }

    fun startTraining() {
        _step = TrainingStep.START
        _progressLiveData.value = 0
        saveStep()
    }

    /**
     * Moves one entry forward in declaration order and stops at DONE, so calling this at DONE
     * saves DONE again.
     */
    fun nextStep() {
        _step = if (_step == TrainingStep.DONE) {
            TrainingStep.values()[_step.ordinal]
        } else {
            TrainingStep.values()[_step.ordinal + 1]
        }

        _progressLiveData.value = setProgress()
        saveStep()
    }

    fun previousStep() {
        _step = if (_step == TrainingStep.START) {
            TrainingStep.values()[_step.ordinal]
        } else {
            TrainingStep.values()[_step.ordinal - 1]
        }

        _progressLiveData.value = setProgress()
        saveStep()
    }

    /**
     * Persists the step as its ordinal under the id "1", with the completed flag true only at
     * DONE.
     */
    private fun saveStep() = TrainingState("1", _step.ordinal, _step == TrainingStep.DONE).let { state ->
        ioToUi(
            executor = { trainingStateRepo.saveTrainingState(state) },
            uiCallback = { handleSavedResult(it) }
        )
    }

    private fun handleSavedResult(result: Result<TrainingState, Error>) {
        when (result) {
            is Ok -> {
                val value = result.value
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

    private val _getSavedStateLiveData: MutableLiveData<TrainingStep> = MutableLiveData()
    val savedStateLiveData: LiveData<TrainingStep> get() = _getSavedStateLiveData

    fun getState() {
        ioToUi(
            executor = { trainingStateRepo.getTrainingState() },
            uiCallback = { handleGetResult(it) }
        )
    }

    private fun handleGetResult(result: Result<TrainingState, Error>) {
        when (result) {
            is Ok -> {
                updateState(result.value)
            }
            is Err -> {
                val error = result.error
                // A failed load restarts at START; this path publishes the step but does not save
                // it.
                updateStep(TrainingStep.START)
            }
        }
    }

    private fun updateState(trainingState: TrainingState) {
        // The stored ordinal must lie in 0..37, or the array lookup throws.
        updateStep(TrainingStep.values()[trainingState.state])
    }

    private fun updateStep(step: TrainingStep) {
        _step = step

        _progressLiveData.value = setProgress()
        _getSavedStateLiveData.value = _step
    }

    /**
     * Scales the ordinal against GUIDANCE (36), so DISTANCE_QUIZ (19) gives 52, GUIDANCE gives 100
     * and DONE gives 102.
     */
    private fun setProgress(): Int =
        (_step.ordinal.toDouble() / TrainingStep.GUIDANCE.ordinal * 100).toInt()

    /**
     * Declaration order drives navigation, progress and the saved ordinals, so inserting or
     * reordering entries changes how existing saved states are read back.
     */
    enum class TrainingStep {
        START,

        NORMAL_ONE, NORMAL_TWO, NORMAL_THREE,

        RISK_ONE, RISK_TWO,
        RISK_FOUR, RISK_FIVE,
        RISK_QUIZ,

        DISTANCE_ONE, DISTANCE_TWO, DISTANCE_THREE,
        DISTANCE_FOUR, DISTANCE_FIVE, DISTANCE_SIX,
        DISTANCE_SEVEN, DISTANCE_EIGHT, DISTANCE_NINE, DISTANCE_TEN,
        DISTANCE_QUIZ,

        TIMING_ONE, TIMING_TWO,
        TIMING_QUIZ,

        HYGIENE_ONE, HYGIENE_TWO, HYGIENE_THREE,
        HYGIENE_FOUR, HYGIENE_FIVE,
        HYGIENE_QUIZ,

        CONTACT_ONE, CONTACT_TWO,
        CONTACT_QUIZ,

        PPE_ONE, PPE_TWO, PPE_THREE,
        PPE_QUIZ,

        GUIDANCE,
        DONE
    }
}
