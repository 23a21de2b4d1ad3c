/*
 * Koin definition that builds a TaskResultToPrimitiveCreateConverter from three named string-keyed
 * bindings and one unqualified one.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.data.converter.TaskResultToPrimitiveCreateConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class TaskResultToPrimitiveCreateConverterDefinition : Function2<Scope, DefinitionParameters, TaskResultToPrimitiveCreateConverter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): TaskResultToPrimitiveCreateConverter {
        // Qualifiers must match the registered names exactly, including case: "deviceName",
        // "BUCKET", "REGION". The third argument is resolved by type alone, without a qualifier.
        return TaskResultToPrimitiveCreateConverter(
            scope.get(named("deviceName")),
            scope.get(named("BUCKET")),
            scope.get(),
            scope.get(named("REGION"))
        )
    }
}
