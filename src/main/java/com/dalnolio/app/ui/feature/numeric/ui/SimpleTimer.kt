/*
 * Waits a fixed delay in the caller's coroutine scope, then calls the listener; cancelling that
 * scope first drops the callback.
 */
package com.dalnolio.app.ui.feature.numeric.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SimpleTimer {

    fun set(scope: CoroutineScope, durationMillis: Long, timesUpListener: () -> Unit) {
        scope.launch {
            delay(durationMillis)
            timesUpListener()
        }
    }
}
