package com.dalnolio.mp_networking.models.modules.oxygen

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Model for the retrieved Oxygen Saturation primitive data object.
 *
 * @constructor Creates an instance of the OxygenSaturationRetrievePrimitiveResponse with values.
 * @param id Id of the data.
 * @param creationDateTime The DateTime of the data on creation.
 * @param deploymentId Id of the module deployment.
 * @param deviceName Name of the device.
 * @param isAggregated A flag to determine if the primitive is aggregated.
 * @param moduleId Id of the module.
 * @param startDateTime Start DateTime of the data.
 * @param submitterId Id of someone who has submitted the data.
 * @param userId Id of the user.
 * @param version Version of the schema.
 * @param value The OxygenSaturation value.
 */
data class OxygenSaturationRetrievePrimitiveResponse(
        @JsonProperty("id")
        override val id: String? = null,

        @JsonProperty("createDateTime")
        override val creationDateTime: Instant? = null,

        @JsonProperty("deploymentId")
        override val deploymentId: String? = null,

        @JsonProperty("deviceName")
        override val deviceName: String? = null,

        @JsonProperty("isAggregated")
        override val isAggregated: Boolean? = null,

        @JsonProperty("moduleId")
        override val moduleId: String? = null,

        @JsonProperty("startDateTime")
        override val startDateTime: Instant? = null,

        @JsonProperty("submitterId")
        override val submitterId: String? = null,

        @JsonProperty("userId")
        override val userId: String? = null,

        @JsonProperty("version")
        override val version: Int? = null,

        @JsonProperty("value")
        val value: Double? = null

) : RetrievePrimitiveResponse
