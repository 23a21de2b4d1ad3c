/*
 * Holds an optional free-text note used as a medication's extra properties.
 */
package com.dalnolio.mp_networking.models.medication

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateMedicationExtraProperties(
  @param:JsonProperty("note") val note: String? = null
)
