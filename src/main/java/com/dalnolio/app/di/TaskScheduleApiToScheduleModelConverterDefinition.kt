/*
 * Gives Koin a factory function for the schedule converter, which turns task schedule API data
 * into schedule models.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.schedule.converter.TaskScheduleApiToScheduleModelConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the task schedule converter; it is constructed without resolving anything
 * from the scope.
 */
object TaskScheduleApiToScheduleModelConverterDefinition :
    Function2<Scope, DefinitionParameters, TaskScheduleApiToScheduleModelConverter> {
    /**
     * Returns a new, dependency-free converter on each call. Sharing, if any, comes from the
     * registration.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TaskScheduleApiToScheduleModelConverter = TaskScheduleApiToScheduleModelConverter()
}
