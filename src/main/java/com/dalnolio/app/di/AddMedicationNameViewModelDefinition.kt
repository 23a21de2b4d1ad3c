/*
 * Supplies AddMedicationNameViewModel as a Koin definition function.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.add_medication.AddMedicationNameViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddMedicationNameViewModelDefinition : Function2<Scope, DefinitionParameters, AddMedicationNameViewModel> {
    /**
     * The one dependency is looked up in the scope by its inferred parameter type, so creation
     * fails when no matching binding is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddMedicationNameViewModel =
        AddMedicationNameViewModel(scope.get())
}
