package com.dalnolio.mp_networking.models.modules.oxygen

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Model for the Oxygen Saturation primitive data creation request object.
 *
 * @constructor Creates an instance of the OxygenSaturationPrimitiveCreate with values.
 * @param aggregationPrecision Precision used for aggregating data.
 * @param correlationStartDateTime DateTime for the correlation start.
 * @param deploymentId Id of the module deployment.
 * @param deviceDetails Details of the device.
 * @param deviceName Name of the device being used.
 * @param endDateTime End DateTime of the data.
 * @param isAggregated A flag to determine if the primitive is aggregated.
 * @param moduleId Id of the module.
 * @param startDateTime Start DateTime of the data.
 * @param submitterId Id of the submitter of the data.
 * @param userId Id of the user.
 * @param version Version of the schema.
 * @param value The OxygenSaturation value.
 */
class OxygenSaturationPrimitiveCreate(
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

        @JsonProperty("value")
        val value: Double? = null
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
