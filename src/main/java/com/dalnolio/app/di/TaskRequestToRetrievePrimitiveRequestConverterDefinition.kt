/*
 * Gives Koin a factory function for the task request converter. Koin calls invoke whenever it
 * resolves the definition.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.data.converter.TaskRequestToRetrievePrimitiveRequestConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the task request converter; it is built without dependencies, so scope and
 * parameters are ignored.
 */
object TaskRequestToRetrievePrimitiveRequestConverterDefinition :
    Function2<Scope, DefinitionParameters, TaskRequestToRetrievePrimitiveRequestConverter> {
    /**
     * Returns a new converter on each call. Whether one instance is shared depends only on how
     * this definition is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TaskRequestToRetrievePrimitiveRequestConverter =
        TaskRequestToRetrievePrimitiveRequestConverter()
}
