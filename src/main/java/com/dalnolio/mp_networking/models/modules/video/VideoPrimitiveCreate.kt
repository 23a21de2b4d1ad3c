package com.dalnolio.mp_networking.models.modules.video

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.storage.S3Object
import org.threeten.bp.Instant

/**
 * Class to be used to create a Videos primitive.
 */
class VideoPrimitiveCreate(
        deploymentId: String? = null,
        deviceName: String? = null,
        startDateTime: Instant? = null,

        @JsonProperty("s3Object")
        val s3Object: S3Object? = null,

        @JsonProperty("note")
        val note: String? = null
) : PrimitiveCreate(
        deploymentId = deploymentId,
        deviceName = deviceName,
        startDateTime = startDateTime
)
