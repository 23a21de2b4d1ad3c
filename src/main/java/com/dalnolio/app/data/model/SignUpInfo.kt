/*
 * Holds sign-up details: method code, unique code, names, and nullable phone, email and timezone.
 */
package com.dalnolio.app.data.model

data class SignUpInfo(
    val method: Int,
    val uniqueCode: String,
    val firstName: String,
    val lastName: String,
    val phone: String?,
    val email: String?,
    val timezone: String?
)
