/*
 * Loads a task by its type name and saves task results, reporting each outcome through LiveData.
 * fetchTask reads the full task list from the object store and filters it in handleTaskResult;
 * saveTaskResult sends the result to the task-result repository and maps the reply to a State.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.State
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setError
import com.dalnolio.ext.setSuccess
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_networking.ext.foldError
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository

class AddJournalViewModel(private val taskRepo: TaskObjectStoreRepository,
                          private val taskResultRepo: TaskResultRepo) : BaseViewModel() {

    private val _getTask = MutableLiveData<Task>()
    val getFetchedTask: LiveData<Task> = _getTask

    fun fetchTask(taskId : String) {
        ioToUi(executor = { taskRepo.getTasks() },
            uiCallback = { result -> handleTaskResult(result, taskId) })
    }

    private fun handleTaskResult(result : Result<List<Task>, Error>, taskId : String) {
        when (result) {
            is Ok -> {
                // Matches on the task type's name rather than on an id field; if no task matches,
                // or the fetch fails, getFetchedTask keeps its previous value.
                val task = result.value.firstOrNull { it.type.name == taskId}
                task?.let {
                    _getTask.setValue(task)
                }
            }

            is Err -> {
                val error = result.error
            }
        }
    }

    /**
     * Holds the success, generic error or no-network state of the latest save.
     */
    private val _getAddedTaskResult = MutableLiveData<State<Unit>>()
    val getAddedTaskResult: LiveData<State<Unit>> = _getAddedTaskResult

    fun saveTaskResult(moduleConfigId : String, taskResult : TaskResult) {
        ioToUi(executor = { taskResultRepo.saveTaskResult(moduleConfigId, taskResult) },
            uiCallback = { result -> handleSaveTaskResultResult(result) })
    }

    private fun handleSaveTaskResultResult(result: Result<TaskResult, Error>) {
        when (result) {
            is Ok -> {
                val taskResult = result.value
                // Only completion is reported; the saved TaskResult returned by the repository is
                // not forwarded to observers.
                _getAddedTaskResult.setSuccess(Unit)
            }

            is Err -> {
                val error = result.error
                // Failures that foldError treats as no-internet post State.NoNetworkFailure; all
                // other errors post a generic error state.
                result.foldError(
                    fail = { _getAddedTaskResult.setError() },
                    noInternet = { _getAddedTaskResult.setValue(State.NoNetworkFailure) }
                )
            }
        }
    }
}
