package com.dalnolio.app.cohortid.di

import com.dalnolio.app.cohortid.ui.ChecksumCalculator
import com.dalnolio.app.cohortid.ui.CohortIdViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module: every ChecksumCalculator request builds a new instance, and CohortIdViewModel gets
 * the app's resources plus one of those calculators.
 */
val cohortIdModule = module {
    factory { ChecksumCalculator() }
    viewModel { CohortIdViewModel(resources = androidContext().resources, checksumCalculator = get()) }
}
