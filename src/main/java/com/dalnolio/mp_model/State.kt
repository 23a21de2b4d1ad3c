/*
 * Tracks a load: in progress, finished with data of any type, or failed with a message.
 */
package com.dalnolio.mp_model

sealed class State {
    object Loading : State()
    class Success<T>(val data: T) : State()
    class Failure(val error: String) : State()
}
