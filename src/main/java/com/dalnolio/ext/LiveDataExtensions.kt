/*
 * Setters that wrap a payload in State, alone or inside an Event, and assign it to a
 * MutableLiveData, plus a helper that observes only the first delivered value. Each setter assigns
 * value directly, so callers must be on the main thread, as LiveData.setValue requires.
 */
package com.dalnolio.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dalnolio.Event
import com.dalnolio.State

fun <T> MutableLiveData<State<T>>.setSuccess(data: T) {
    value = State.Success(data)
}

fun <T> MutableLiveData<State<T>>.setLoading() {
    value = State.Loading
}

/**
 * A null message becomes an empty string, so Failure never receives null.
 */
fun <T> MutableLiveData<State<T>>.setError(message: String? = null) {
    value = State.Failure(message.orEmpty())
}

fun <T> MutableLiveData<Event<State<T>>>.setSuccessEvent(data: T) {
    value = Event(State.Success(data))
}

fun <T> MutableLiveData<Event<State<T>>>.setLoadingEvent() {
    value = Event(State.Loading)
}

fun <T> MutableLiveData<Event<State<T>>>.setErrorEvent(message: String? = null) {
    value = Event(State.Failure(message.orEmpty()))
}

fun <T> MutableLiveData<Event<State<T>>>.setNoConnectionErr() {
    value = Event(State.NoNetworkFailure)
}

/**
 * Registers a wrapper observer, not the one passed in, so the passed observer gets at most one
 * value from this call.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            // Here this is the anonymous wrapper, which is what was registered, so removing it
            // stops further deliveries after the first.
            removeObserver(this)
        }
    })
}
