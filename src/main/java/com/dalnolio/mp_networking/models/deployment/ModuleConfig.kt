/*
 * Jackson-mapped configuration of one module: its id and display name, position, enabled status,
 * schedule, RAG thresholds and a free-form settings body. Every property is nullable with a null
 * default, so partial or missing JSON keys still deserialize.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * configBody is typed Any?, so Jackson fills it with untyped structures such as maps, lists or
 * scalars. Its shape is not checked here, and callers must convert it to whatever they expect.
 */
data class ModuleConfig(@JsonProperty("about")
                        val about: String? = null,
                        @JsonProperty("configBody")
                        val configBody: Any? = null,
                        @JsonProperty("moduleId")
                        val moduleId: String? = null,
                        @JsonProperty("moduleName")
                        val moduleName: String? = null,
                        @JsonProperty("order")
                        val order: Int? = null,
                        @JsonProperty("ragThresholds")
                        val ragThresholds: List<RagThreshold>? = null,
                        @JsonProperty("schedule")
                        val schedule: ModuleSchedule? = null,
                        @JsonProperty("status")
                        val status: EnableStatus? = null,
                        @JsonProperty("createDateTime")
                        val createDateTime: Instant? = null,
                        @JsonProperty("id")
                        val id: String? = null,
                        @JsonProperty("updateDateTime")
                        val updateDateTime: Instant? = null)
