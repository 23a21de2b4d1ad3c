/*
 * Registers onboarding dependencies with Koin: UserDataViewModel takes nothing, and UserViewModel
 * receives app resources plus the shared repository.
 */
package com.dalnolio.app.onboarding.di

import com.dalnolio.app.onboarding.data.impl.UserRepositoryImpl
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val onBoardingModule = module {
    viewModel { UserDataViewModel() }
    // One repository instance, its five arguments resolved from the Koin graph.
    single { UserRepositoryImpl(get(), get(), get(), get(), get()) }
    viewModel { UserViewModel(androidContext().resources, get<UserRepositoryImpl>(), get()) }
}
