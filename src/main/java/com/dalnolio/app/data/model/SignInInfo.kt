/*
 * Holds a sign-in request: method code, nullable phone and email, and confirmation code.
 */
package com.dalnolio.app.data.model

data class SignInInfo(
    val method: Int,
    val phone: String?,
    val email: String?,
    val confirmationCode: String
)
