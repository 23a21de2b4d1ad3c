/*
 * Describes one photo record as read back from the service. Jackson maps each JSON key named in
 * @JsonProperty onto a constructor property, filling the metadata that RetrievePrimitiveResponse
 * requires plus the photo's stored object, its thumbnail and a free-text note.
 */
package com.dalnolio.mp_networking.models.modules.photo

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_networking.models.storage.S3Thumbnail
import org.threeten.bp.Instant

/**
 * Every property is nullable and defaults to null, so readers must allow any field to be absent.
 * The JSON key createDateTime lands in creationDateTime, so renaming either side breaks the
 * mapping. As a data class, equals, hashCode and copy cover all thirteen properties.
 */
data class PhotoRetrievePrimitiveResponse(
        @JsonProperty("id") override val id: String? = null,
        @JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
        @JsonProperty("deploymentId") override val deploymentId: String? = null,
        @JsonProperty("deviceName") override val deviceName: String? = null,
        @JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
        @JsonProperty("moduleId") override val moduleId: String? = null,
        @JsonProperty("startDateTime") override val startDateTime: Instant? = null,
        @JsonProperty("submitterId") override val submitterId: String? = null,
        @JsonProperty("userId") override val userId: String? = null,
        @JsonProperty("version") override val version: Int? = null,

        @JsonProperty("s3Object") val s3Object: S3Object? = null,
        @JsonProperty("s3Thumbnail") val s3Thumbnail: S3Thumbnail? = null,
        @JsonProperty("note") val note: String? = null
) : RetrievePrimitiveResponse
