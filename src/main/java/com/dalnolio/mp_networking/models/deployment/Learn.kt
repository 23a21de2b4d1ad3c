/*
 * Jackson-mapped root of the learning content, holding a list of LearnSection entries that in turn
 * hold LearnArticle entries; every property is nullable with a null default, so missing JSON keys
 * simply stay null.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

data class Learn(@JsonProperty("createDateTime")
                 val createDateTime: Instant? = null,
                 @JsonProperty("id")
                 val id: String? = null,
                 @JsonProperty("sections")
                 val sections: List<LearnSection>? = null,
                 @JsonProperty("updateDateTime")
                 val updateDateTime: Instant? = null)
