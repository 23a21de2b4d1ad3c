/*
 * Coroutine helpers that run work on the IO dispatcher and deliver the outcome to callbacks.
 * ioToUi and ioToStatus start on Main, switch to IO only for the executor, and catch exceptions
 * into a callback. ioToResult stays on IO and relies on the executor returning a Result instead of
 * throwing. Each returns the launched Job so the caller can cancel it.
 */
package com.dalnolio.coroutines.ext

import com.dalnolio.coroutines.Status
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapBoth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Runs executor on the IO dispatcher and hands its value to uiCallback on the main thread; an
 * exception thrown by executor goes to errorCallback (on the main thread) instead.
 */
fun <T> CoroutineScope.ioToUi(
    executor: suspend () -> T,
    uiCallback: (T) -> Unit,
    errorCallback: (Throwable) -> Unit = { Timber.e(it) }
): Job = launch(Dispatchers.Main) {
    val value = try {
        withContext(Dispatchers.IO) { executor() }
    } catch (e: Exception) {
        errorCallback(e)
        // The early return keeps uiCallback from running after a failure.
        return@launch
    }
    uiCallback(value)
}

/**
 * Runs executor on the IO dispatcher and passes an Ok value to success or an Err error to failure;
 * both are called on the IO thread.
 */
fun <V, E> CoroutineScope.ioToResult(
    executor: suspend () -> Result<V, E>,
    success: (V) -> Unit,
    failure: (E) -> Unit
): Job = launch(Dispatchers.IO) {
    // Exceptions thrown by executor are not caught here and go to the scope's exception handling.
    executor().mapBoth(success, failure)
}

/**
 * Reports loading, then runs executor on the IO dispatcher and reports success with its value or
 * error with its exception; every status is passed to callback on the main thread.
 */
fun <T> CoroutineScope.ioToStatus(
    executor: suspend () -> T,
    callback: (Status<T>) -> Unit
): Job = launch(Dispatchers.Main) {
    // Sent on Main before any IO work begins.
    callback(Status.loading())
    val status = try {
        Status.success(withContext(Dispatchers.IO) { executor() })
    } catch (e: Exception) {
        // As in ioToUi, cancellation during the executor also ends as an error status.
        Status.error<T>(e)
    }
    callback(status)
}
