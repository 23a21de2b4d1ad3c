/*
 * Declares the profile data contract: reading the stored user and signing out.
 */
package com.dalnolio.app.profile.data

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.User

interface ProfileRepository {
    fun fetchUserData(): Result<User, Error>

    suspend fun logout()
}
