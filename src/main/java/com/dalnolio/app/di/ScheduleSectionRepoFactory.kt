/*
 * Builds a ScheduleSectionRepo from the task object store repository and the converter that maps
 * task schedule API data to schedule models, both taken from the Koin scope.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.schedule.converter.TaskScheduleApiToScheduleModelConverter
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.ScheduleSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.impl.ScheduleSectionRepoImpl
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScheduleSectionRepoFactory : Function2<Scope, DefinitionParameters, ScheduleSectionRepo> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScheduleSectionRepo {
        val taskOSR = scope.get<TaskObjectStoreRepository>()
        val converter = scope.get<TaskScheduleApiToScheduleModelConverter>()
        // A new ScheduleSectionRepoImpl is made on each call, and the definition parameters are
        // not used.
        return ScheduleSectionRepoImpl(taskOSR, converter)
    }
}
