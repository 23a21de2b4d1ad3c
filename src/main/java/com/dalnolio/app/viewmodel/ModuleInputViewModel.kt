/*
 * Backs a task input screen: it loads one task from the task store by type name, saves a task
 * result, reads a z-score cheat sheet from a bundled JSON asset and fetches the user. Each fetch
 * hands a repository call to ioToUi and writes the outcome into private MutableLiveData, which the
 * screen reads through getter methods. canClose and exit are flags the screen sets and observes. A
 * failed task fetch also raises exit, and refresh resets both flags. Save outcomes are wrapped in
 * Event(State) so the screen can tell success from a generic failure and from a no-network
 * failure.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.data.local.HomeRepository
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.ZScoreCheatSheet
import com.dalnolio.mp_networking.ext.foldError
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import timber.log.Timber

class ModuleInputViewModel(
    private val taskRepo: TaskObjectStoreRepository,
    private val taskResultRepo: TaskResultRepo,
    private val homeRepository: HomeRepository,
    private val assetManager: AssetManager
) : BaseViewModel() {

    /**
     * Both flags stay unset (null) until setCanClose, setExit, refresh or a failed task fetch
     * writes them.
     */
    private val canClose = MutableLiveData<Boolean>()
    private val exit = MutableLiveData<Boolean>()
    private val zScoreCheatSheet = MutableLiveData<List<ZScoreCheatSheet>>()
    private val user = MutableLiveData<User>()

    private val _getAddedTaskResult = MutableLiveData<Event<State<Unit>>>()
    fun getGetAddedTaskResult(): LiveData<Event<State<Unit>>> = _getAddedTaskResult

    private val _getTask = MutableLiveData<Task>()
    val getFetchedTask: LiveData<Task>
        get() = _getTask

    fun fetchTask(taskId: String) {
        // The whole task list is loaded and filtered in handleTaskResult rather than in the store,
        // so each call reads every task.
        ioToUi({ taskRepo.getTasks() }, { handleTaskResult(it, taskId) })
    }

    /**
     * A task matches when its type name equals taskId; with no match getFetchedTask keeps its
     * previous value.
     */
    private fun handleTaskResult(result: Result<List<Task>, Error>, taskId: String) {
        when (result) {
            is Ok -> result.value.firstOrNull { it.type.name == taskId }?.let { _getTask.value = it }
            // Without the tasks there is nothing to show, so a failed fetch closes the input.
            is Err -> exit.value = true
        }
    }

    fun setCanClose(canClose: Boolean) {
        this.canClose.value = canClose
    }

    fun getCanClose(): LiveData<Boolean> {
        return canClose
    }

    fun setExit(exit: Boolean) {
        this.exit.value = exit
    }

    fun getExit(): LiveData<Boolean> {
        return exit
    }

    fun refresh() {
        // Resets the flags to their open state, where closing is allowed and no exit is pending.
        canClose.value = true
        exit.value = false
    }

    fun saveTaskResult(moduleConfigId: String?, taskResult: TaskResult) {
        ioToUi(
            { taskResultRepo.saveTaskResult(moduleConfigId.orEmpty(), taskResult) },
            { handleSaveTaskResultResult(it) }
        )
    }

    private fun handleSaveTaskResultResult(result: Result<TaskResult, Error>) {
        when (result) {
            is Ok -> _getAddedTaskResult.value = Event(State.Success(Unit))
            is Err -> {
                // foldError picks one of its two lambdas: the first posts a generic Failure and
                // the second posts NoNetworkFailure.
                result.foldError({
                    _getAddedTaskResult.value =
                        Event(State.Failure(error = ""))
                }, {
                    _getAddedTaskResult.value = Event(State.NoNetworkFailure)
                })
            }
        }
    }

    fun fetchZScoreCheatSheet() {
        ioToUi({
            val json = assetManager.loadJSONFromAssets("z-score-cheat-sheet.json").orEmpty()
            val mapper = jacksonObjectMapper()
            // Unknown JSON fields are ignored, so extra keys in the asset do not break parsing.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            // ThreeTenModule lets threetenbp date and time types map to JSON, and the two
            // timestamp settings only affect writing, not this read.
            mapper.registerModule(ThreeTenModule())
                .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
                .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
            // The anonymous TypeReference keeps the element type at runtime, so items become
            // ZScoreCheatSheet objects rather than maps.
            mapper.readValue<List<ZScoreCheatSheet>>(json, object : TypeReference<List<ZScoreCheatSheet>>() {})
        }, {
            zScoreCheatSheet.value = it
        })
    }

    fun getZScoreCheatSheet(): LiveData<List<ZScoreCheatSheet>> {
        return zScoreCheatSheet
    }

    fun fetchUserData() {
        // On failure the error is only logged, so user keeps its last value and observers are not
        // notified.
        ioToUi({ homeRepository.fetchUserData() }, { result: Result<User, Error> ->
            when (result) {
                is Ok -> user.value = result.value
                is Err -> Timber.e(result.error.throwable)
            }
        })
    }

    fun getUser(): LiveData<User> {
        return user
    }
}
