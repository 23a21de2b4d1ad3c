/*
 * Holds a verification-token request: a method code plus nullable phone and email.
 */
package com.dalnolio.app.data.model

data class VerificationTokenInfo(
    val method: Int,
    val phone: String?,
    val email: String?
)
