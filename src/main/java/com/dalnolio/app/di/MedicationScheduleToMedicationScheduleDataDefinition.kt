/*
 * Koin definition that creates a MedicationScheduleToMedicationScheduleData converter with no
 * dependencies.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleToMedicationScheduleData
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MedicationScheduleToMedicationScheduleDataDefinition : Function2<Scope, DefinitionParameters, MedicationScheduleToMedicationScheduleData> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MedicationScheduleToMedicationScheduleData {
        // No constructor arguments are needed, so scope and parameters go unused and each
        // invocation returns a new instance.
        return MedicationScheduleToMedicationScheduleData()
    }
}
