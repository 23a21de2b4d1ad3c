/*
 * Koin definition that builds a new MedicationModelToCreateMedicationConverter on each invocation,
 * pulling its one dependency from the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToCreateMedicationConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MedicationModelToCreateMedicationConverterDefinition : Function2<Scope, DefinitionParameters, MedicationModelToCreateMedicationConverter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MedicationModelToCreateMedicationConverter {
        // The argument is resolved by the constructor's parameter type, so that type must be bound
        // in the scope or resolution fails.
        return MedicationModelToCreateMedicationConverter(
            scope.get()
        )
    }
}
