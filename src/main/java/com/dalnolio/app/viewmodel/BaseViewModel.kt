package com.dalnolio.app.viewmodel

import androidx.lifecycle.ViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.newFixedThreadPoolContext

abstract class BaseViewModel : ViewModel(), CoroutineScope {
    /**
     * One pool thread per available processor, created for each view model and closed when it is cleared.
     */
    private val job = SupervisorJob()
    private val dispatcher = newFixedThreadPoolContext(getThreadCount(), "ViewModelScope")
    override val coroutineContext: CoroutineContext = dispatcher + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        dispatcher.close()
    }
    private fun getThreadCount() = Runtime.getRuntime().availableProcessors()
}
