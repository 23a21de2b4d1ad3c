/*
 * Describes how often a medication recurs, with a required frequency, a required period unit from
 * the nested enum and an optional period count.
 */
package com.dalnolio.mp_networking.models.medication

import com.fasterxml.jackson.annotation.JsonProperty

data class MedicationSchedule(
  @param:JsonProperty("frequency") val frequency: Int,
  @param:JsonProperty("periodUnit") val periodUnit: PeriodUnit,
  @param:JsonProperty("period") val period: Int? = null
) {
  /**
   * Each constant's JSON name matches its value string.
   */
  enum class PeriodUnit(val value: String) {
    @JsonProperty("DAILY")
    DAILY("DAILY"),

    @JsonProperty("WEEKLY")
    WEEKLY("WEEKLY"),

    @JsonProperty("MONTHLY")
    MONTHLY("MONTHLY"),

    @JsonProperty("ANNUAL")
    ANNUAL("ANNUAL")
  }
}
