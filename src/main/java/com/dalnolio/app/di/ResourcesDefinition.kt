/*
 * Exposes the application's Resources to Koin by reading them from androidContext(), which must
 * have been registered when Koin started.
 */
package com.dalnolio.app.di

import android.content.res.Resources
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ResourcesDefinition : Function2<Scope, DefinitionParameters, Resources> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Resources {
        return scope.androidContext().resources
    }
}
