/*
 * Builds an AboutSectionRepo by resolving its two dependencies from the Koin scope, and returns a
 * new AboutSectionRepoImpl on every call because the object keeps no state.
 */
package com.dalnolio.app.di

import android.content.res.Resources
import com.dalnolio.mp_ui_component.customview.sections.about.repo.AboutSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.about.repo.impl.AboutSectionRepoImpl
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutSectionRepoFactory : Function2<Scope, DefinitionParameters, AboutSectionRepo> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AboutSectionRepo {
        // Koin's get throws if no matching definition exists, so no repo is built, and the passed
        // parameters are never read.
        val taskOSR = scope.get<TaskObjectStoreRepository>()
        val resources = scope.get<Resources>()
        return AboutSectionRepoImpl(taskOSR, resources)
    }
}
