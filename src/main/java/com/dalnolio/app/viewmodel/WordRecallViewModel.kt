/*
 * Runs a word recall test of up to eight steps: it fetches the word lists, tracks the current
 * step, uploads each step's recording and registers it, then marks the test finished. Results
 * reach the UI through LiveData, as either State values or one-shot Event wrappers. fetchWordsList
 * must succeed before any word-list, list-id or test-id getter runs, because those getters read a
 * lateinit model. An upload has two stages: mediaRepo stores the file and returns a name, then
 * wordRecallRepo.uploadAudio registers that name with the deployment id, test id and current word
 * list.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setError
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setSuccess
import com.dalnolio.ext.setSuccessEvent
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.WordsModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.WordRecallRepo
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository

import java.io.File
import java.util.LinkedHashMap

import kotlinx.coroutines.Job

import timber.log.Timber

class WordRecallViewModel(
    private val wordRecallRepo: WordRecallRepo,
    private val mediaRepo: MediaSectionRepo,
    private val deploymentRepository: DeploymentObjectStoreRepository,
    private val bucket: String
) : BaseViewModel() {

    // Lateinit: set once the first API call (fetching the words lists) succeeds.
    private lateinit var _words: WordsModel

    private var uploadMediaJob: Job? = null

    /**
     * The step's ordinal is also the index into the fetched word lists, so it selects which list
     * the getters return.
     */
    private var _step: WordRecallStep = WordRecallStep.ONE
    val currentStep: WordRecallStep
        get() = _step
    var isAudioUploaded: Boolean = false
    var isWordsFailed: Boolean = false

    private val _safetyNetVisible: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(false))
    val safetyNetVisible: LiveData<Event<Boolean>> = _safetyNetVisible

    private val _wordListsFetch: MutableLiveData<State<WordsModel>> =
        MutableLiveData<State<WordsModel>>()
    val wordListsFetch: LiveData<State<WordsModel>>
        get() = _wordListsFetch

    /**
     * Holds one recording path per step; setting a path again for the same step replaces the
     * earlier one.
     */
    private var audioFiles: MutableMap<WordRecallStep, String> = LinkedHashMap()

    private val _audioFileUploaded = MutableLiveData<Event<State<Unit>>>()
    val audioFileUploaded: LiveData<Event<State<Unit>>> = _audioFileUploaded

    private val _testFinished = MutableLiveData<State<Unit>>()
    val testFinished: LiveData<State<Unit>> = _testFinished

    fun nextStep() {
        // Moves to the next enum value, for example from THREE (ordinal 2) to FOUR. It must not be
        // called at EIGHT, because there is no value at ordinal 8.
        _step = WordRecallStep.values()[_step.ordinal + 1]
    }

    fun safetyNetVisible(visible: Boolean) {
        _safetyNetVisible.value = Event(visible)
    }

    fun fetchWordsList() {
        ioToUi({
            wordRecallRepo.getWordLists()
        }, {
            handleGetWordListsResult(it)
        })
    }

    private fun handleGetWordListsResult(result: Result<WordsModel, Error>) {
        when (result) {
            is Ok -> {
                _wordListsFetch.setSuccess(result.value)
                _words = result.value
            }
            is Err -> {
                // Set only here and never cleared in this class, so it stays true after a single
                // failed fetch.
                isWordsFailed = true
                _wordListsFetch.setError()
            }
        }
    }

    fun getCurrentWordList(): List<String> {
        // Each words entry is an (id, words) pair picked by step ordinal, so step TWO reads entry
        // 1. This throws if the lists were never fetched successfully.
        return _words.words[currentStep.ordinal].second
    }

    fun getCurrentWordListId(): String {
        return _words.words[currentStep.ordinal].first
    }

    fun getCurrentTestId(): String {
        return _words.testId
    }

    fun setCurrentAudioFile(step: WordRecallStep, filePath: String) {
        audioFiles[step] = filePath
    }

    private fun getCurrentAudioFile(step: WordRecallStep): String? {
        return audioFiles[step]
    }

    private fun deleteAudioFile(step: WordRecallStep): Boolean {

        // Returns false when no path is recorded for the step or the file is already gone, and
        // returns delete's result otherwise.
        getCurrentAudioFile(step)?.let {
            val audioFile = File(it)
            if (audioFile.exists()) {
                return audioFile.delete()
            }
        }
        return false
    }

    fun uploadAudioFile() {
        uploadMediaJob = ioToUi({
            try {
                // requireNotNull throws when no recording was set for the current step. The catch
                // turns that, and any exception from the repo, into an Err, so the UI gets an
                // error event instead of a crash.
                mediaRepo.uploadAudioFile(requireNotNull(getCurrentAudioFile(currentStep)))
            } catch (e: Exception) {
                Err(Error.Unknown(Throwable(e)))
            }

        }, {
            handleAudioSave(it)
        })
    }

    private fun handleAudioSave(result: Result<String?, Error>) {
        when (result) {
            is Ok -> {
                val audioFileName = result.value
                // A successful store without a file name is reported the same way as a failure.
                if (audioFileName != null) {
                    uploadAudioFile(audioFileName)
                } else {
                    _audioFileUploaded.setErrorEvent()
                }
            }
            is Err -> {
                _audioFileUploaded.setErrorEvent()
            }
        }
    }

    private fun uploadAudioFile(audioFileName: String) {
        ioToUi({
            // The ids and word list are read for whatever step is current when this block runs on
            // the IO side.
            wordRecallRepo.uploadAudio(
                "Android",
                getDeploymentId(),
                getCurrentTestId(),
                getCurrentWordListId(),
                getCurrentWordList(),
                bucket,
                audioFileName
            )
        }, {
            // Wrapping the result in an Event lets handleAudioUpload act on it only once.
            handleAudioUpload(Event(it))
        })
    }

    private fun handleAudioUpload(event: Event<Result<Unit, Error>>) {
        val result = event.getContentIfNotHandled()
        if (result != null) {
            when (result) {
                is Ok -> {
                    // Removed only once registered, so a failed registration can be retried
                    // with the same recording.
                    deleteAudioFile(currentStep)
                    isAudioUploaded = true
                    _audioFileUploaded.setSuccessEvent(result.value)
                }
                is Err -> {
                    _audioFileUploaded.setErrorEvent()
                }
            }
        }
    }

    // Falls back to an empty id when the deployment can't be read.
    private fun getDeploymentId(): String {
        return when (val deployment = deploymentRepository.getDeployment()) {
            is Ok -> deployment.value.id
            is Err -> {
                // The error is logged before the empty id is returned.
                Timber.e(deployment.error.throwable)
                ""
            }
        }
    }

    fun testFinished() {
        ioToUi({
            // Uses the test id from the fetched lists, so it needs a successful fetchWordsList
            // first.
            wordRecallRepo.finishTest(getCurrentTestId())
        }, {
            handleTestFinished(it)
        })
    }

    private fun handleTestFinished(result: Result<Unit, Error>) {
        when (result) {
            is Ok -> {
                _testFinished.setSuccess(result.value)
            }
            is Err -> {
                _testFinished.setError()
            }
        }
    }

    /**
     * Eight steps whose ordinals 0 to 7 index the entries of WordsModel.words.
     */
    enum class WordRecallStep {
        ONE,
        TWO,
        THREE,
        FOUR,
        FIVE,
        SIX,
        SEVEN,
        EIGHT
    }
}
