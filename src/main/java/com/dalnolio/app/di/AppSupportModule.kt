/*
 * Registers a Koin binding that supplies AppSupport as an IntercomAppSupport.
 */
package com.dalnolio.app.di

import com.dalnolio.app.support.AppSupport
import com.dalnolio.app.support.IntercomAppSupport
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val intercomAppSupportModule = module {

    // factory builds a new instance on each injection; both repositories are resolved from the
    // container by their parameter types.
    factory<AppSupport> {
        IntercomAppSupport(
                applicationContext = androidContext(),
                userLocalRepo = get(),
                deploymentLocalRepo = get()
        )
    }
}
