/*
 * Contract for a view that exposes its view model and is handed a LifecycleOwner.
 */
package com.dalnolio.mp_ui_utils.CustomViewMVVM

import androidx.lifecycle.LifecycleOwner

interface CustomView<V : CustomViewState, T : CustomViewModel<V>> {

    val viewModel: T

    fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner)
}
