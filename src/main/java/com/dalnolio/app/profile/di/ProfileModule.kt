/*
 * Registers the profile dependencies with Koin: a ProfileViewModel for each injection, and one
 * shared ProfileRepositoryImpl whose collaborators come from the graph.
 */
package com.dalnolio.app.profile.di

import com.dalnolio.app.profile.data.ProfileRepositoryImpl
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val profileModule = module {
    viewModel {
        // getOrNull passes null for the second argument when no binding exists, instead of failing
        // resolution.
        ProfileViewModel(get(),getOrNull())
    }

    single {
        ProfileRepositoryImpl(
                androidContext(),
                get(),
                get(),
                get(),
                get()
        )
    }
}
