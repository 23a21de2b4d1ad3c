/*
 * Supplies a TaskResultToMediaInterfaceConverter to Koin; the converter takes no constructor
 * arguments, so the scope and the definition parameters passed in are not used.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.media.TaskResultToMediaInterfaceConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskResultToMediaInterfaceConverterDefinition : Function2<Scope, DefinitionParameters, TaskResultToMediaInterfaceConverter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaskResultToMediaInterfaceConverter =
        TaskResultToMediaInterfaceConverter()
}
