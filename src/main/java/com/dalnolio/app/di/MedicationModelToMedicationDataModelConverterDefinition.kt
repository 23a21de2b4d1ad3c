/*
 * Koin definition that builds a new MedicationModelToMedicationDataModelConverter on each
 * invocation, pulling its one dependency from the calling scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToMedicationDataModelConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MedicationModelToMedicationDataModelConverterDefinition : Function2<Scope, DefinitionParameters, MedicationModelToMedicationDataModelConverter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MedicationModelToMedicationDataModelConverter {
        // The argument is resolved by the constructor's parameter type, so that type must already
        // be registered in the scope or resolution fails.
        return MedicationModelToMedicationDataModelConverter(
            scope.get()
        )
    }
}
