/*
 * Koin definition that assembles a MedicationRemoteDataSource from five dependencies resolved from
 * the calling scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl.MedicationRemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MedicationRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, MedicationRemoteDataSource> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MedicationRemoteDataSource {
        // Each argument is resolved by the type the constructor expects at that position. Two
        // parameters of the same type would get the same unqualified binding.
        return MedicationRemoteDataSource(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
