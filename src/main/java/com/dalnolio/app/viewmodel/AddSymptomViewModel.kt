/*
 * Holds the state of a symptom-entry flow. The user and task can be set directly or loaded from
 * the object stores through ioToUi, and the loaded values go into separate fetched streams. If
 * either load fails, exit is set to true. Choosing symptoms creates one editable result for each
 * symptom, progress and counters track the entry, and refresh returns the flow to its starting
 * values. Saving a TaskResult publishes success, error or no-network as a State wrapped in an
 * Event.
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
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setSuccessEvent
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.ext.foldError
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

class AddSymptomViewModel(
    private val userRepo: UserObjectStoreRepository,
    private val taskRepo: TaskObjectStoreRepository,
    private val taskResultRepo: TaskResultRepo
) : BaseViewModel() {

    private val mutableUser = MutableLiveData<User>()
    private val mutableTask = MutableLiveData<Task>()
    private val mutableSelectedSymptoms = MutableLiveData<ArrayList<Symptom>>()
    private val mutableSymptomResults = MutableLiveData<List<SymptomResult>>()
    private val mutableProgress = MutableLiveData<Int>()
    private val mutableTotalCount = MutableLiveData<Int>()
    private val mutableCanClose = MutableLiveData<Boolean>()
    private val mutableExit = MutableLiveData<Boolean>()
    private val mutableAddedTaskResult = MutableLiveData<Event<State<Unit>>>()
    private val mutableFetchedUser = MutableLiveData<User>()
    private val mutableFetchedTask = MutableLiveData<Task>()

    val getAddedTaskResult: LiveData<Event<State<Unit>>> = mutableAddedTaskResult

    /**
     * postValue may be called from any thread but delivers later on the main thread, so reading
     * user straight after this call can still give the old value.
     */
    fun setUser(user: User) = mutableUser.postValue(user)
    val user: LiveData<User> = mutableUser

    val getFetchedUser: LiveData<User> = mutableFetchedUser
    /**
     * The loaded user goes to getFetchedUser and never to user, so the two values can differ.
     */
    fun fetchuser() {
        ioToUi(
            executor = { userRepo.getUserData() },
            uiCallback = { handleUserResult(it) }
        )
    }
    /**
     * Without a user the flow cannot start, so a failed fetch ends it through exit.
     */
    private fun handleUserResult(result: Result<User, Error>) = when (result) {
        is Ok -> { mutableFetchedUser.value = result.value }
        is Err -> { mutableExit.value = true }
    }

    fun setTask(task: Task) = mutableTask.postValue(task)
    val task: LiveData<Task> = mutableTask

    val getFetchedTask: LiveData<Task> = mutableFetchedTask
    /**
     * Each task's type name is compared with taskId, and the first match wins. If no task matches,
     * neither fetchedTask nor exit changes.
     */
    fun fetchTask(taskId: String) {
        ioToUi(
            executor = { taskRepo.getTasks() },
            uiCallback = { handleTaskResult(it, taskId) }
        )
    }
    /**
     * Without the tasks the flow cannot start either, so a failed fetch ends it through exit.
     */
    private fun handleTaskResult(result: Result<List<Task>, Error>, taskId: String) = when (result) {
        is Ok -> result.value.find { it.type.name == taskId }?.let {
            mutableFetchedTask.value = it
        }
        is Err -> { mutableExit.value = true }
    }

    fun setSelectedSymptoms(selectedSymptoms: ArrayList<Symptom>) {
        mutableSelectedSymptoms.value = selectedSymptoms
        // Each selected symptom starts at the first entry of its scale, so two symptoms give two
        // results, each holding its own scale[0]. An empty scale throws here, and any results set
        // earlier are replaced.
        val results = selectedSymptoms.map { SymptomResult(it.name, it.scale[0]) }
        mutableSymptomResults.value = results
    }
    val selectedSymptoms: LiveData<ArrayList<Symptom>> = mutableSelectedSymptoms

    /**
     * Replaces the whole list; entries are not merged by name.
     */
    fun setSymptomResults(symptomResults: List<SymptomResult>) {
        mutableSymptomResults.value = symptomResults
    }
    val symptomResults: LiveData<List<SymptomResult>> = mutableSymptomResults

    fun setProgress(progress: Int) {
        mutableProgress.value = progress
    }
    val progress: LiveData<Int> = mutableProgress

    fun setTotalCount(totalCount: Int) = mutableTotalCount.postValue(totalCount)
    val totalCount: LiveData<Int> = mutableTotalCount

    fun setCanClose(canClose: Boolean) {
        mutableCanClose.value = canClose
    }
    val canClose: LiveData<Boolean> = mutableCanClose

    fun setExit(exit: Boolean) {
        mutableExit.value = exit
    }
    val exit: LiveData<Boolean> = mutableExit

    /**
     * Resets only the entry state, setting progress and total to 0, canClose to true and exit to
     * false. The user, task, fetched values and the last save event are kept.
     */
    fun refresh() {
        mutableSelectedSymptoms.value = arrayListOf()
        mutableSymptomResults.value = arrayListOf()
        mutableProgress.value = 0
        mutableTotalCount.value = 0
        mutableCanClose.value = true
        mutableExit.value = false
    }

    fun saveTaskResult(moduleConfigId: String, taskResult: TaskResult) {
        ioToUi(
            executor = { taskResultRepo.saveTaskResult(moduleConfigId, taskResult) },
            uiCallback = { handleSaveTaskResultResult(it) }
        )
    }

    /**
     * foldError splits failures: a general failure becomes the error event, and a missing
     * connection posts NoNetworkFailure so the screen can show that case separately.
     */
    private fun handleSaveTaskResultResult(result: Result<TaskResult, Error>) = when (result) {
        is Ok -> mutableAddedTaskResult.setSuccessEvent(Unit)
        is Err -> result.foldError(
            fail = { mutableAddedTaskResult.setErrorEvent() },
            noInternet = { mutableAddedTaskResult.value = Event(State.NoNetworkFailure) }
        )
    }
}
