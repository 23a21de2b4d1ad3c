/*
 * Models a schedule exchanged as JSON through Jackson: a Period length, a count per that period,
 * optional meal- and sleep-relative times of day and display text, each nullable and null by
 * default.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Period

data class ModuleSchedule(
	@JsonProperty("friendlyText")
	val friendlyText: String? = null,
	@JsonProperty("isoDuration")
	val isoDuration: Period? = null,
	@JsonProperty("timesOfDay")
	val timesOfDay: List<TimesOfDay>? = null,
	@JsonProperty("timesPerDuration")
	val timesPerDuration: Int? = null
		){
	enum class TimesOfDay(val value: String) {
		@JsonProperty("UPON_WAKING")
		UPON_WAKING("UPON_WAKING"),
		@JsonProperty("BEFORE_BREAKFAST")
		BEFORE_BREAKFAST("BEFORE_BREAKFAST"),
		@JsonProperty("AFTER_BREAKFAST")
		AFTER_BREAKFAST("AFTER_BREAKFAST"),
		@JsonProperty("BEFORE_LUNCH")
		BEFORE_LUNCH("BEFORE_LUNCH"),
		@JsonProperty("AFTER_LUNCH")
		AFTER_LUNCH("AFTER_LUNCH"),
		@JsonProperty("BEFORE_DINNER")
		BEFORE_DINNER("BEFORE_DINNER"),
		@JsonProperty("AFTER_DINNER")
		AFTER_DINNER("AFTER_DINNER"),
		@JsonProperty("BEFORE_BED")
		BEFORE_BED("BEFORE_BED")
	}
}
