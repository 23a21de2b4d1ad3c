/*
 * Registers Koin singletons for digit generation, timers, profile field conversion and time, plus
 * a Lokalise base-context provider built anew per request.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.activity.editprofile.converter.ConfigToFields
import com.dalnolio.app.ui.activity.editprofile.converter.FieldsToUser
import com.dalnolio.app.ui.feature.numeric.generator.DigitsGenerator
import com.dalnolio.app.ui.feature.numeric.ui.ProgressTimerViewModel
import com.dalnolio.app.ui.feature.numeric.ui.SimpleTimer
import com.dalnolio.app.lokalise.LokaliseActivityBaseContextProviderImpl
import com.dalnolio.mp_ui_utils.lokalise.LokaliseActivityBaseContextProvider
import com.dalnolio.mp_ui_utils.lokalise.LokaliseCache
import com.dalnolio.time.InstantProvider
import kotlin.random.Random
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.qualifier.named

val extraModule: Module = module {

    // Seeded from nanoTime, so each process start gets a different sequence.
    single { Random(System.nanoTime()) }
    single { DigitsGenerator(get()) }
    single { SimpleTimer() }
    single { ProgressTimerViewModel.Clock() }

    // The middle dependency is looked up only under the qualifier profileFieldsFallback, not by
    // type alone.
    single { ConfigToFields(get(), get(named("profileFieldsFallback")), get()) }
    single { FieldsToUser(get()) }

    single { InstantProvider() }
    single { LokaliseCache() }
    // Declared as a factory and bound to the interface, so each injection of
    // LokaliseActivityBaseContextProvider gets a fresh instance.
    factory<LokaliseActivityBaseContextProvider> { LokaliseActivityBaseContextProviderImpl(get()) }
}
