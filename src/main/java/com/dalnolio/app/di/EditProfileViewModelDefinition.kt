/*
 * Constructs EditProfileViewModel for Koin from seven dependencies taken from the scope, ignoring
 * the definition parameters.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.activity.editprofile.EditProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditProfileViewModelDefinition : Function2<Scope, DefinitionParameters, EditProfileViewModel> {
    /**
     * Each get() infers its target type from the constructor parameter in that position, and a
     * missing binding for any one of them makes creation fail.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditProfileViewModel =
        EditProfileViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
