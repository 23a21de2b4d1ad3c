/*
 * Creates an AppointmentsViewModel from one dependency resolved by type in the calling Koin scope;
 * the definition parameters passed in are ignored.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.activity.appointments.AppointmentsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppointmentsViewModelDefinition : Function2<Scope, DefinitionParameters, AppointmentsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppointmentsViewModel =
        AppointmentsViewModel(scope.get())
}
