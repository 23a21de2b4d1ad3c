/*
 * Koin definition function that builds a CScoreModuleDetailViewModel with no dependencies, so it
 * reads neither the scope nor the definition parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.activity.cscore.CScoreModuleDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CScoreModuleDetailViewModelDefinition : Function2<Scope, DefinitionParameters, CScoreModuleDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CScoreModuleDetailViewModel = CScoreModuleDetailViewModel()
}
