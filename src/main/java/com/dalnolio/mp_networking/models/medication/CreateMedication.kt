/*
 * Carries the fields Jackson maps for a new medication: dose quantity, units and name are
 * required, while the enabled flag, note, prn flag and schedule default to null.
 */
package com.dalnolio.mp_networking.models.medication

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateMedication(
  @param:JsonProperty("doseQuantity")
  val doseQuantity: Float,

  @param:JsonProperty("doseUnits")
  val doseUnits: String,

  @param:JsonProperty("name")
  val name: String,

  @param:JsonProperty("enabled")
  val enabled: Boolean? = null,

  @param:JsonProperty("extraProperties")
  val extraProperties: CreateMedicationExtraProperties? = null,

  @param:JsonProperty("prn")
  val prn: Boolean? = null,

  @param:JsonProperty("schedule")
  val schedule: MedicationSchedule? = null
)
