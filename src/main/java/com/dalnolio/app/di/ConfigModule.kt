/*
 * Registers a Koin binding that serves FeatureToggles through FeatureTogglesImpl, built from the
 * Application and four injected dependencies.
 */
package com.dalnolio.app.di

import com.dalnolio.app.featuretoggle.FeatureTogglesImpl
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val configModule = module {

    // factory creates a fresh instance per request; each get() fails at injection time if its type
    // has no definition.
    factory<FeatureToggles> {
        FeatureTogglesImpl(
                context = androidApplication(),
                deploymentRepo = get(),
                questionnaireRepo = get(),
                userRepo = get(),
                preferencesManager = get()
        )
    }
}
