/*
 * Carries only the optional id from a profile response, null when absent.
 */
package com.dalnolio.mp_networking.models.userprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class UserProfileResponse constructor(@JsonProperty("id") val id: String? = null)
