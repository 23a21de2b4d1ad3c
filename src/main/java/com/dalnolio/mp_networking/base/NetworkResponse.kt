/*
 * T is the success body and U the error body. The failure cases fix T to Nothing, which the out
 * variance lets stand for any NetworkResponse<T, U>, so a when over the five subclasses is
 * exhaustive.
 */
package com.dalnolio.mp_networking.base

import java.io.IOException

/**
 * The outcome of a call: the body of a 2xx answer, the error body and code of any other answer,
 * or the failure that kept an answer from arriving.
 */
sealed class NetworkResponse<out T, out U> {

    data class Success<T>(val body: T) : NetworkResponse<T, Nothing>()

    data class ApiError<U>(val body: U, val code: Int) : NetworkResponse<Nothing, U>()

    data class NetworkError<U>(val error: IOException) : NetworkResponse<Nothing, U>()

    data class TimeoutError<U>(val error: IOException) : NetworkResponse<Nothing, U>()

    data class UnknownError<U>(val error: Throwable) : NetworkResponse<Nothing, U>()
}
