/*
 * Koin definition function that constructs a MeasurementCameraViewModel directly; the view model
 * takes no constructor arguments, so nothing is looked up in the scope.
 */
package com.dalnolio.app.di

import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementCameraViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MeasurementCameraViewModelDefinition : Function2<Scope, DefinitionParameters, MeasurementCameraViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MeasurementCameraViewModel {
        return MeasurementCameraViewModel()
    }
}
