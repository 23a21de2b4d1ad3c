/*
 * Assembles a DeploymentRepository from the Android context and twelve scope-resolved
 * collaborators: the deployment remote source, the deployment and task object stores, the download
 * URL API, five converters, preferences, feature toggles and a task order converter. Every
 * dependency except the task order converter is required, because get fails when a definition is
 * missing. getOrNull lets the repository be built without task ordering. The definition parameters
 * are not used.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.FeaturesRemoteToLocalConverter
import com.dalnolio.app.data.converter.LearnRemoteToLocalConverter
import com.dalnolio.app.data.converter.ModuleConfigToTaskConverter
import com.dalnolio.app.data.converter.ModuleScheduleToTaskScheduleConverter
import com.dalnolio.app.data.converter.ProfileRemoteToLocalConverter
import com.dalnolio.app.data.converter.TaskOrderConverter
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.remote.DeploymentRemoteDataSource
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeploymentRepositoryDefinition : Function2<Scope, DefinitionParameters, DeploymentRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeploymentRepository {
        // androidContext() returns the Context given to Koin at startup and throws if none was
        // set, so this definition can only be resolved in an Android-started Koin.
        return DeploymentRepository(
            scope.androidContext(),
            scope.get<DeploymentRemoteDataSource>(),
            scope.get<DeploymentObjectStoreRepository>(),
            scope.get<DownloadUrlAPI>(),
            scope.get<TaskObjectStoreRepository>(),
            scope.get<ModuleConfigToTaskConverter>(),
            scope.get<ModuleScheduleToTaskScheduleConverter>(),
            scope.get<LearnRemoteToLocalConverter>(),
            scope.get<FeaturesRemoteToLocalConverter>(),
            scope.get<ProfileRemoteToLocalConverter>(),
            scope.get<PreferencesManager>(),
            scope.get<FeatureToggles>(),
            // Task ordering is optional; null when no converter is registered
            scope.getOrNull<TaskOrderConverter>()
        )
    }
}
