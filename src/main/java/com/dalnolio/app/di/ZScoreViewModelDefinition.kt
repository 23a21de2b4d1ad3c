/*
 * Creates a ZScoreViewModel for Koin with one dependency resolved from the scope by inferred type;
 * the definition parameters stay unused.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ZScoreViewModelDefinition : Function2<Scope, DefinitionParameters, ZScoreViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZScoreViewModel = ZScoreViewModel(scope.get())
}
