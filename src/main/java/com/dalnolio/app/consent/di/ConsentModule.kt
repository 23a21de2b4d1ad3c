/*
 * Registers the consent dependencies with Koin: two view models created on each request and one
 * shared repository built from resources and injected collaborators.
 */
package com.dalnolio.app.consent.di

import com.dalnolio.app.consent.data.impl.ConsentRepositoryImpl
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.app.consent.ui.viewmodel.ConsentViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val consentModule = module {
    viewModel { ConsentViewModel(androidContext().resources, get()) }
    viewModel { ConsentDataViewModel() }
    // One shared repository; its last two arguments resolve by the BUCKET and REGION qualifiers,
    // which Koin must find when it first builds this.
    single {
        ConsentRepositoryImpl(
            androidContext().resources,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("BUCKET")),
            get(named("REGION"))
        )
    }
}
