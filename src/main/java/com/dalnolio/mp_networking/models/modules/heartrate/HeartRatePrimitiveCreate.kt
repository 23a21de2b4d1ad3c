/*
 * Describes a heart-rate reading to be created. The twelve shared fields go straight to the
 * PrimitiveCreate constructor, and only value and heartRateType are kept as properties of this
 * class. Every argument defaults to null, so a caller can name just the fields it has, for example
 * HeartRatePrimitiveCreate(userId = id, value = 72).
 */
package com.dalnolio.mp_networking.models.modules.heartrate

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

class HeartRatePrimitiveCreate constructor(aggregationPrecision: String? = null,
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
                                           @param:JsonProperty("value") val value: Int? = null,
                                           @param:JsonProperty("heartRateType") val heartRateType: String? = null)
    : PrimitiveCreate(aggregationPrecision,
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
                      version)
