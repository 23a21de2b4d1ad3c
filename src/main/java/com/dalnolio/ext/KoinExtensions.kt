/*
 * Koin helpers that turn scope and view model lookups into Lazy delegates.
 */
package com.dalnolio.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Defers get until the first read, so a missing binding only throws then. The default lazy is
 * synchronized and may be read from any thread.
 */
inline fun <reified T: Any> Scope.lazyGet(qualifier: Qualifier? = null, noinline parameters: ParametersDefinition? = null): Lazy<T> = lazy { get<T>(qualifier, parameters) }

/**
 * Not thread-safe, so it must be read on the main thread, and only after the fragment is attached,
 * since requireActivity throws before that.
 */
inline fun <reified T : ViewModel> Fragment.activityViewModel(
        qualifier: Qualifier? = null,
        noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { requireActivity().getViewModel<T>(qualifier, parameters = parameters) }
