/*
 * Sign-in reply where refreshToken and uid both default to null, so missing JSON keys still
 * deserialize.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class SignInResponse(
  @JsonProperty("refreshToken") val refreshToken: String? = null,
  @JsonProperty("uid") val uid: String? = null
)
