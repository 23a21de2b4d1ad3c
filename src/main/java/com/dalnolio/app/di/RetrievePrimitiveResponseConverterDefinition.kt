/*
 * Builds a RetrievePrimitiveResponseToTaskResultConverter around the TaskObjectStoreRepository
 * resolved from the Koin scope, and ignores the definition parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.data.converter.RetrievePrimitiveResponseToTaskResultConverter
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RetrievePrimitiveResponseConverterDefinition : Function2<Scope, DefinitionParameters, RetrievePrimitiveResponseToTaskResultConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RetrievePrimitiveResponseToTaskResultConverter {
        // DeploymentRepositoryDefinition also resolves TaskObjectStoreRepository, so both objects
        // receive whatever that type resolves to in their scope.
        return RetrievePrimitiveResponseToTaskResultConverter(scope.get<TaskObjectStoreRepository>())
    }
}
