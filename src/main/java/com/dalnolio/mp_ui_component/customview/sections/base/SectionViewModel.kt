package com.dalnolio.mp_ui_component.customview.sections.base

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class SectionViewModel<T:CustomViewState> : CustomViewModel<T>, CoroutineScope {
    /**
     * Every view model gets its own single-parallelism view of the shared default dispatcher, so
     * coroutines launched here run off the main thread, one at a time.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default.limitedParallelism(1)
}
