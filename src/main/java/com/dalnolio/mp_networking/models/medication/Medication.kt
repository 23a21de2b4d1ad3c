/*
 * Models a stored medication as Jackson reads it, with the same fields as CreateMedication and its
 * extra-properties and schedule types, plus an id, owner id and create and update instants.
 */
package com.dalnolio.mp_networking.models.medication

import com.fasterxml.jackson.annotation.JsonProperty

import org.threeten.bp.Instant

/**
 * The id, userId and both timestamps are nullable and default to null, so a payload without them
 * still maps.
 */
data class Medication(
  @param:JsonProperty("doseQuantity") val doseQuantity: Float,
  @param:JsonProperty("doseUnits") val doseUnits: String,
  @param:JsonProperty("name") val name: String,
  @param:JsonProperty("enabled") val enabled: Boolean? = null,
  @param:JsonProperty("extraProperties") val extraProperties: CreateMedicationExtraProperties? = null,
  @param:JsonProperty("prn") val prn: Boolean? = null,
  @param:JsonProperty("schedule") val schedule: MedicationSchedule? = null,
  @param:JsonProperty("id") val id: String? = null,
  @param:JsonProperty("userId") val userId: String? = null,
  @param:JsonProperty("createDateTime") val createDateTime: Instant? = null,
  @param:JsonProperty("updateDateTime") val updateDateTime: Instant? = null
)
