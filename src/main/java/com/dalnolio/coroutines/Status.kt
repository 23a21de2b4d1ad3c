package com.dalnolio.coroutines

/**
 * Status class with state and data
 *
 * state - state of the resource. "SUCCESS || ERROR || LOADING"
 * data - nullable data holder
 */
class Status<out T> private constructor(val data: T? = null, val state: State, val exception: Exception? = null) {

    /**
     * Success always has no exception, and error and loading always have null data, so callers can
     * branch on state alone.
     */
    companion object {
        fun <T> success(data: T): Status<T> = Status(data, State.SUCCESS)
        fun <T> error(exception: Exception): Status<T> = Status(null, State.ERROR, exception)
        fun <T> loading(): Status<T> = Status(null, State.LOADING)
    }

    enum class State {
        SUCCESS, ERROR, LOADING
    }
}
