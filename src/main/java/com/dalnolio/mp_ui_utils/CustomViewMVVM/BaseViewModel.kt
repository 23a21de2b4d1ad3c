package com.dalnolio.mp_ui_utils.CustomViewMVVM

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.newSingleThreadContext

abstract class BaseViewModel<T : CustomViewState> :
    CustomViewModel<T>, CoroutineScope {
    /**
     * Each instance makes its own single-thread dispatcher, so all its coroutines run one after
     * another on that thread.
     */
    override val coroutineContext: CoroutineContext =
        newSingleThreadContext("ViewScope")
}
