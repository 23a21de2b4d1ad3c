/*
 * Koin definition function that builds an OnBoardingViewModel from one dependency fetched from the
 * scope, typed by the constructor parameter it fills.
 */
package com.dalnolio.app.di

import com.dalnolio.app.onboarding.ui.activity.OnBoardingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnBoardingViewModelDefinition : Function2<Scope, DefinitionParameters, OnBoardingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OnBoardingViewModel {
        return OnBoardingViewModel(scope.get())
    }
}
