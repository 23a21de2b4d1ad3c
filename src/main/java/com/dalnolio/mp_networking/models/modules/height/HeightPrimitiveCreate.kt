package com.dalnolio.mp_networking.models.modules.height

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Create HeightPrimitive model
 *
 * @param[value] value of height
 */
class HeightPrimitiveCreate constructor(aggregationPrecision: String? = null,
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
                                        @param:JsonProperty("value") val value: Double? = null)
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
