/*
 * Fixed set of consent section kinds, read and written by Jackson under the JSON names set in each
 * annotation.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

enum class ConsentSectionType (val value : String) {

  /**
   * For each constant the annotation name and value string are identical; Jackson uses the
   * annotation, toString uses value.
   */
  @JsonProperty("OVERVIEW")OVERVIEW("OVERVIEW"),
  @JsonProperty("DATA_GATHERING")DATA_GATHERING("DATA_GATHERING"),
  @JsonProperty("PRIVACY")PRIVACY("PRIVACY"),
  @JsonProperty("DATA_USE")DATA_USE("DATA_USE"),
  @JsonProperty("TIME_COMMITMENT")TIME_COMMITMENT("TIME_COMMITMENT"),
  @JsonProperty("STUDY_SURVEY")STUDY_SURVEY("STUDY_SURVEY"),
  @JsonProperty("STUDY_TASKS")STUDY_TASKS("STUDY_TASKS"),
  @JsonProperty("WITHDRAWING")WITHDRAWING("WITHDRAWING"),
  @JsonProperty("SHARING")SHARING("SHARING"),
  @JsonProperty("DATA_PROCESSING")DATA_PROCESSING("DATA_PROCESSING");

  /**
   * Returns value, so PRIVACY prints as "PRIVACY", the same as its JSON name.
   */
  override fun toString(): String {
    return value
  }

}
