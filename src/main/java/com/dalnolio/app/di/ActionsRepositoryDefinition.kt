/*
 * Builds the ActionsRepository for Koin by resolving four collaborators from the scope and passing
 * them, in constructor order, to ActionsRepositoryImpl. The definition parameters are ignored.
 */
package com.dalnolio.app.di

import com.dalnolio.app.data.converter.KeyActionItemToKeyActionConverter
import com.dalnolio.app.data.local.ActionsRepository
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.local.impl.ActionsRepositoryImpl
import com.dalnolio.mp_networking.repo.keyactions.KeyActionsApi
import com.dalnolio.mp_utils.PreferencesManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActionsRepositoryDefinition : Function2<Scope, DefinitionParameters, ActionsRepository> {
    /**
     * Each scope.get throws when no matching definition is registered, so all four types must be
     * declared.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ActionsRepository =
        ActionsRepositoryImpl(
            scope.get<KeyActionItemToKeyActionConverter>(),
            scope.get<PreferencesManager>(),
            scope.get<KeyActionsApi>(),
            scope.get<DeploymentRepository>()
        )
}
