/*
 * Carries one height reading returned by the server. Jackson binds each constructor parameter to
 * the JSON key in its annotation, and the ten overridden properties meet
 * RetrievePrimitiveResponse. The only field beyond that shared set is value.
 */
package com.dalnolio.mp_networking.models.modules.height

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * creationDateTime is read from the key "createDateTime", so searching a payload for the Kotlin
 * name will not find it. value is a Float here, while HeightPrimitiveCreate declares its value as
 * a Double. Data-class equality and copy cover all eleven properties.
 */
data class HeightRetrievePrimitiveResponse constructor(@param:JsonProperty("id") override val id: String? = null,
                                                       @param:JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
                                                       @param:JsonProperty("deploymentId") override val deploymentId: String? = null,
                                                       @param:JsonProperty("deviceName") override val deviceName: String? = null,
                                                       @param:JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
                                                       @param:JsonProperty("moduleId") override val moduleId: String? = null,
                                                       @param:JsonProperty("startDateTime") override val startDateTime: Instant? = null,
                                                       @param:JsonProperty("submitterId") override val submitterId: String? = null,
                                                       @param:JsonProperty("userId") override val userId: String? = null,
                                                       @param:JsonProperty("version") override val version: Int? = null,
                                                       @param:JsonProperty("value") val value: Float? = null)
    : RetrievePrimitiveResponse
