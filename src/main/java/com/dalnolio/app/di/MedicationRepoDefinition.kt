/*
 * Koin definition producing a MedicationRepo: it fetches the remote data source, the medication
 * object store and a Context from the scope and hands them to MedicationRepoImpl in that order.
 */
package com.dalnolio.app.di

import android.content.Context
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.MedicationRepo
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl.MedicationRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl.MedicationRepoImpl
import com.dalnolio.mp_utils.object_store.impl.MedicationObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MedicationRepoDefinition : Function2<Scope, DefinitionParameters, MedicationRepo> {
    /**
     * Context is resolved by type through get rather than androidContext(), so a Context
     * definition must be present in the scope.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MedicationRepo =
        MedicationRepoImpl(
            scope.get<MedicationRemoteDataSource>(),
            scope.get<MedicationObjectStoreRepository>(),
            scope.get<Context>()
        )
}
