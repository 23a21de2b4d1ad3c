/*
 * Pairs a resource with a roleId; both are optional and bound to matching JSON keys.
 */
package com.dalnolio.mp_networking.models.userprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class UserRole(

    @param:JsonProperty("resource") val resource: String? = null,

    @param:JsonProperty("roleId") val roleId: String? = null
)
