/*
 * Holds one heart-rate reading returned by the server, and Jackson fills each constructor
 * parameter from the JSON key named in its annotation. The ten overridden properties meet
 * RetrievePrimitiveResponse, while type and value belong to heart rate alone. All twelve default
 * to null, so a key that is absent from the payload leaves its property null.
 */
package com.dalnolio.mp_networking.models.modules.heartrate

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Two Kotlin names differ from their JSON keys: creationDateTime is read from "createDateTime" and
 * type from "heartRateType". Renaming a property therefore does not change what it binds to; only
 * the annotation does. Being a data class, equals, hashCode, toString and copy all take in the
 * full twelve properties.
 */
data class HeartRateRetrievePrimitiveResponse constructor(@param:JsonProperty("id") override val id: String? = null,
                                                          @param:JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
                                                          @param:JsonProperty("deploymentId") override val deploymentId: String? = null,
                                                          @param:JsonProperty("deviceName") override val deviceName: String? = null,
                                                          @param:JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
                                                          @param:JsonProperty("moduleId") override val moduleId: String? = null,
                                                          @param:JsonProperty("startDateTime") override val startDateTime: Instant? = null,
                                                          @param:JsonProperty("submitterId") override val submitterId: String? = null,
                                                          @param:JsonProperty("userId") override val userId: String? = null,
                                                          @param:JsonProperty("version") override val version: Int? = null,
                                                          @param:JsonProperty("heartRateType") val type: String? = null,
                                                          @param:JsonProperty("value") val value: Int? = null)
    : RetrievePrimitiveResponse
