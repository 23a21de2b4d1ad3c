/*
 * Registers Koin bindings for the daily check-in feature: a view model built from app resources
 * and the repository, and that repository built from a named device-name string, the modules API
 * and four object-store repositories. Each dependency must be defined in another loaded module, or
 * resolution fails when the object is created.
 */
package com.dalnolio.app.dailycheckin.di

import com.dalnolio.app.dailycheckin.data.impl.DailyCheckInRepositoryImpl
import com.dalnolio.app.dailycheckin.ui.viewmodel.DailyCheckInViewModel
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dailyCheckInModule = module {

    viewModel {
        DailyCheckInViewModel(
            androidContext().resources,
            get<DailyCheckInRepositoryImpl>()
        )
    }

    // A factory builds a new repository on every request, so each view model receives its own
    // instance rather than a shared one.
    factory {
        DailyCheckInRepositoryImpl(
            get<String>(named("deviceName")),
            get<ModulesApi>(),
            get<UserObjectStoreRepository>(),
            get<TaskObjectStoreRepository>(),
            get<DeploymentObjectStoreRepository>(),
            get<TaskResultObjectStoreRepository>()
        )
    }

}
