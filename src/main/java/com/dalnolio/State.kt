/*
 * Represents loading, failure with a message, offline failure, or successful data.
 */
package com.dalnolio

sealed class State<out T> {
    object Loading : State<Nothing>()
    data class Failure(val error: String) : State<Nothing>()
    object NoNetworkFailure : State<Nothing>()
    data class Success<out T>(val data: T) : State<T>()
}
