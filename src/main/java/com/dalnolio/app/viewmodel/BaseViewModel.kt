package com.dalnolio.app.viewmodel

import androidx.lifecycle.ViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.newFixedThreadPoolContext

abstract class BaseViewModel : ViewModel(), CoroutineScope {
    /**
     * One pool thread per available processor, created for each view model and never closed here.
     */
    override val coroutineContext: CoroutineContext = newFixedThreadPoolContext(getThreadCount(), "ViewModelScope")
    private fun getThreadCount() = Runtime.getRuntime().availableProcessors()
}
