/*
 * Declares creating a user from an email and birth date, yielding a string or an error.
 */
package com.dalnolio.app.alivecore.data

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import org.threeten.bp.LocalDate

interface AliveCoreRepository {

    suspend fun createUser(email: String, dob: LocalDate): Result<String, Error?>
}
