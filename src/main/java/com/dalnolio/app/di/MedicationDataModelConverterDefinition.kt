/*
 * Builds a MedicationDataModelToMedicationModelConverter and passes it the
 * MedicationScheduleDataToMedicationScheduleConverter resolved from the Koin scope. The definition
 * parameters are unused.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationDataModelToMedicationModelConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleDataToMedicationScheduleConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MedicationDataModelConverterDefinition : Function2<Scope, DefinitionParameters, MedicationDataModelToMedicationModelConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MedicationDataModelToMedicationModelConverter {
        // Resolution fails with a Koin error if no schedule converter definition is reachable from
        // this scope, so that converter must be registered for this one to resolve.
        return MedicationDataModelToMedicationModelConverter(
            scope.get<MedicationScheduleDataToMedicationScheduleConverter>()
        )
    }
}
