package com.dalnolio.mp_ui_utils.CustomViewMVVM

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class BaseViewModel<T : CustomViewState> :
    CustomViewModel<T>, CoroutineScope {
    /**
     * Each instance uses its own single-parallelism view of the shared default dispatcher, so all
     * its coroutines run one after another.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default.limitedParallelism(1)
}
