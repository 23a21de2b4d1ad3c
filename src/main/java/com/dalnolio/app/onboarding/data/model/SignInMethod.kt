/*
 * Lists the two ways a user can choose to sign in.
 */
package com.dalnolio.app.onboarding.data.model

enum class SignInMethod {
    EMAIL, MOBILE
}
