/*
 * Assembles a MediaSectionRepo for Koin from the download API, preferences, the Android context,
 * two task-result stores and a bucket name, all taken from the scope and passed positionally to
 * MediaSectionRepoImpl.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.media.repo.impl.MediaSectionRepoImpl
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object MediaSectionRepoDefinition : Function2<Scope, DefinitionParameters, MediaSectionRepo> {
    /**
     * The bucket is a String found under the qualifier named("BUCKET"), not by type alone.
     * androidContext() only works if Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MediaSectionRepo =
        MediaSectionRepoImpl(
            scope.get<DownloadUrlAPI>(),
            scope.get<PreferencesManager>(),
            scope.androidContext(),
            scope.get<TaskResultRepo>(),
            scope.get<TaskResultObjectStoreRepository>(),
            scope.get<String>(named("BUCKET"))
        )
}
