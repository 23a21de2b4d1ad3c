/*
 * Koin definition function that builds a ScheduleViewModel, taking its one dependency from the
 * supplied scope by inferred type.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScheduleViewModelDefinition : Function2<Scope, DefinitionParameters, ScheduleViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScheduleViewModel {
        return ScheduleViewModel(scope.get())

    }
}
