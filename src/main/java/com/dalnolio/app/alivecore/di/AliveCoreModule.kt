/*
 * Koin module for the feature, where the remote data source and repository are singletons and each
 * view model is created per owner.
 */
package com.dalnolio.app.alivecore.di

import com.dalnolio.app.alivecore.data.impl.AliveCoreRepositoryImpl
import com.dalnolio.app.alivecore.data.remote.AliveCoreRemoteDataSource
import com.dalnolio.app.alivecore.ui.viewmodel.AliveCoreDataViewModel
import com.dalnolio.app.alivecore.ui.viewmodel.AliveCoreViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val aliveCoreModule = module {

    // Data
    single { AliveCoreRemoteDataSource(get(), get()) }

    // ViewModels
    viewModel {
        // Android resources come from the Koin context, and the other argument is resolved by
        // type.
        AliveCoreViewModel(androidContext().resources, get())
    }
    viewModel {
        AliveCoreDataViewModel()
    }

    // Repositories
    single {
        AliveCoreRepositoryImpl(get(), get())
    }
}
