package com.dalnolio

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onChange] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(
    private val onChange: (T) -> Unit
) : Observer<Event<T>> {

    /**
     * A null event or already handled content is skipped, so a redelivered value after rotation
     * does not fire onChange twice.
     */
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { onChange(it) }
    }
}
