/*
 * Holds query fields for fetching medications: required limit and skip counts, an optional
 * enabled-only filter and an optional start instant.
 */
package com.dalnolio.mp_networking.models.medication

import com.fasterxml.jackson.annotation.JsonProperty

import org.threeten.bp.Instant

data class RetrieveMedication(
  @param:JsonProperty("limit") val limit: Int,
  @param:JsonProperty("skip") val skip: Int,
  @param:JsonProperty("onlyEnabled") val onlyEnabled: Boolean? = null,
  @param:JsonProperty("startDateTime") val startDateTime: Instant? = null
)
