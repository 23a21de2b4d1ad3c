/*
 * Builds a ReminderSectionRepo from the reminder and task object store repositories and the
 * reminder remote data source. All three are resolved from the Koin scope and handed to
 * ReminderSectionRepoImpl, and because the object keeps no state each call creates a new
 * implementation.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.ReminderSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.impl.ReminderRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.impl.ReminderSectionRepoImpl
import com.dalnolio.mp_utils.object_store.impl.ReminderObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReminderSectionRepoFactory : Function2<Scope, DefinitionParameters, ReminderSectionRepo> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReminderSectionRepo {
        val reminderOSR = scope.get<ReminderObjectStoreRepository>()
        val reminderDataSource = scope.get<ReminderRemoteDataSource>()
        val taskOSR = scope.get<TaskObjectStoreRepository>()
        // Argument order follows the constructor: reminder store, remote data source, then task
        // store.
        return ReminderSectionRepoImpl(reminderOSR, reminderDataSource, taskOSR)
    }
}
