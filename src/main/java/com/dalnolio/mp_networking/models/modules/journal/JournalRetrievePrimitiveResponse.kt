/*
 * Models a journal primitive as read back from the server. Jackson fills each constructor
 * parameter from its JSON key, and the shared fields are exposed through RetrievePrimitiveResponse
 * alongside a text value.
 */
package com.dalnolio.mp_networking.models.modules.journal

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * The JSON key "createDateTime" maps to the property creationDateTime, so renaming either side
 * breaks that field. Every parameter defaults to null, so a key missing from the JSON leaves its
 * field null.
 */
data class JournalRetrievePrimitiveResponse(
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
    @JsonProperty("value") val value: String? = null
) : RetrievePrimitiveResponse
