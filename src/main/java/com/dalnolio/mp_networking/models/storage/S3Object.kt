/*
 * Holds optional bucket, key and region strings, which Jackson reads and writes under JSON fields
 * of the same names.
 */
package com.dalnolio.mp_networking.models.storage

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Null fields are left out on write, so a default-built instance serializes as an empty JSON
 * object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class S3Object(
        @JsonProperty("bucket") val bucket: String? = null,
        @JsonProperty("key") val key:String? = null,
        @JsonProperty("region") val region: String? = null) : Serializable
