/*
 * Has the same three nullable fields and JSON rules as S3Object, but is a separate type.
 */
package com.dalnolio.mp_networking.models.storage

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * All fields are Strings, so Java serialization of an instance needs no extra handling.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class S3Thumbnail(
        @JsonProperty("bucket") val bucket: String? = null,
        @JsonProperty("key") val key:String? = null,
        @JsonProperty("region") val region: String? = null) : Serializable
