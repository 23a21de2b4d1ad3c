/*
 * Koin definition that creates a MedicationScheduleDataToMedicationScheduleConverter, which needs
 * no dependencies.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleDataToMedicationScheduleConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MedicationScheduleDataToMedicationScheduleConverterDefinition : Function2<Scope, DefinitionParameters, MedicationScheduleDataToMedicationScheduleConverter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MedicationScheduleDataToMedicationScheduleConverter {
        // The converter takes no constructor arguments, so scope and parameters are ignored and a
        // fresh instance is made on every invocation.
        return MedicationScheduleDataToMedicationScheduleConverter()
    }
}
