/*
 * Lets callers test which NetworkResponse variant they hold and pull out its payload, and routes a
 * failed Result to one of two callbacks. Each get accessor casts without checking, so call it only
 * after the matching is check returns true, or the cast throws ClassCastException.
 */
package com.dalnolio.mp_networking.ext

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_networking.base.NetworkResponse

fun NetworkResponse<*, *>.isSuccess() = this is NetworkResponse.Success

fun NetworkResponse<*, *>.isApiError() = this is NetworkResponse.ApiError

fun NetworkResponse<*, *>.isTimeoutError() = this is NetworkResponse.TimeoutError

fun NetworkResponse<*, *>.isNetworkError() = this is NetworkResponse.NetworkError

fun NetworkResponse<*, *>.isUnknownError() = this is NetworkResponse.UnknownError

fun <T> NetworkResponse<T, *>.getSuccessBody(): T =
    (this as NetworkResponse.Success).body

/**
 * Returns the error body paired with its status code, which may be null.
 */
fun <U : Any> NetworkResponse<*, U>.getApiError(): Pair<U, Int?> =
    (this as NetworkResponse.ApiError).let { it.body to it.code }

fun NetworkResponse<*, *>.getNetworkError(): Throwable =
    (this as NetworkResponse.NetworkError).error

fun NetworkResponse<*, *>.getTimeoutError(): Throwable =
    (this as NetworkResponse.TimeoutError).error

fun NetworkResponse<*, *>.getUnknownError(): Throwable =
    (this as NetworkResponse.UnknownError).error

/**
 * An Ok result also calls fail, because the safe cast yields null and null is not
 * Error.Connection.
 */
fun Result<*, *>.foldError(fail: () -> Unit, noInternet: () -> Unit) {
    if ((this as? Err)?.error is Error.Connection) {
        noInternet()
    } else {
        fail()
    }
}
