/*
 * Koin definition for ZScoreSectionRepo that resolves date utilities, Resources, assets, the user
 * object store and the task-result repo from the scope and passes them in that order to
 * ZScoreSectionRepoImpl.
 */
package com.dalnolio.app.di

import android.content.res.Resources
import com.dalnolio.mp_ui_component.customview.sections.zscore.repo.ZScoreSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.zscore.repo.impl.ZScoreSectionRepoImpl
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ZScoreSectionRepoDefinition : Function2<Scope, DefinitionParameters, ZScoreSectionRepo> {
    /**
     * Resources is obtained through scope.get, so a Resources definition such as
     * ResourcesDefinition must be registered.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ZScoreSectionRepo =
        ZScoreSectionRepoImpl(
            scope.get<DateTimeUtils>(),
            scope.get<Resources>(),
            scope.get<AssetManager>(),
            scope.get<UserObjectStoreRepository>(),
            scope.get<TaskResultRepo>()
        )
}
