/*
 * Maps the networking Features model to the local one by copying only appointment and
 * healthDeviceIntegration; any other remote fields are dropped.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.deployment.Features as LocalFeatures
import com.dalnolio.mp_networking.models.deployment.Features as RemoteFeatures

class FeaturesRemoteToLocalConverter : Converter<RemoteFeatures, LocalFeatures> {
    override fun invoke(source: RemoteFeatures): LocalFeatures {
        return source.toLocalFeature()
    }

    private fun RemoteFeatures.toLocalFeature(): LocalFeatures {
        return LocalFeatures(
            appointment = appointment,
            healthDeviceIntegration = healthDeviceIntegration
        )
    }
}
