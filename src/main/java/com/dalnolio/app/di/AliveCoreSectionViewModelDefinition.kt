/*
 * Koin definition function that builds an AliveCoreSectionViewModel, asking the calling scope for
 * its single dependency; Koin fails at resolution if that type has no definition.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.alivecore.AliveCoreSectionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AliveCoreSectionViewModelDefinition : Function2<Scope, DefinitionParameters, AliveCoreSectionViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AliveCoreSectionViewModel {
        return AliveCoreSectionViewModel(scope.get())
    }
}
