package com.dalnolio.mp_networking.models.modules.photo

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_networking.models.storage.S3Thumbnail
import org.threeten.bp.Instant

/**
 * Class to be used to create a Photo primitive.
 */
class PhotoPrimitiveCreate(
        aggregationPrecision: String? = null,
        correlationStartDateTime: Instant? = null,
        deploymentId: String? = null,
        deviceDetails: String? = null,
        deviceName: String? = null,
        endDateTime: Instant? = null,
        isAggregated: Boolean? = null,
        moduleId: String? = null,
        startDateTime: Instant? = null,
        submitterId: String? = null,
        userId: String? = null,
        version: Int? = null,

        @JsonProperty("s3Object")
        val s3Object: S3Object? = null,

        @JsonProperty("s3Thumbnail")
        val s3Thumbnail: S3Thumbnail? = null,

        @JsonProperty("note")
        val note: String? = null
) : PrimitiveCreate(
        aggregationPrecision,
        correlationStartDateTime,
        deploymentId,
        deviceDetails,
        deviceName,
        endDateTime,
        isAggregated,
        moduleId,
        startDateTime,
        submitterId,
        userId,
        version
)
