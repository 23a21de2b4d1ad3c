package com.dalnolio.mp_ui_kit.basiccomponent.textview.base

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class  BaseTextViewModel<T: CustomViewState> : CustomViewModel<T>, CoroutineScope {
    /**
     * Each instance uses its own single-parallelism view of the shared default dispatcher, so
     * coroutines launched in this scope run one at a time off the main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default.limitedParallelism(1)
}
