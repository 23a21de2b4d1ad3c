/*
 * Jackson-mapped payload that ties a device and deployment to a start time, an AudioResult storage
 * location and the initial word list.
 */
package com.dalnolio.mp_networking.models.wordrecall

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * startDateTime is a threetenbp Instant, so the ObjectMapper used must support that type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AudioUploadModel(@JsonProperty("deviceName") val deviceName: String,
                            @JsonProperty("deploymentId") val deploymentId: String,
                            @JsonProperty("startDateTime") val startDateTime: Instant,
                            @JsonProperty("audioResult") val audioResult: AudioResult,
                            @JsonProperty("initialWords") val initialWords: List<String>)
