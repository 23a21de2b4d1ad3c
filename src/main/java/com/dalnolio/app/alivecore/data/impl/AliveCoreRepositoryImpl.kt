/*
 * Creates a user through the remote data source, stores the returned id as kardiId on the locally
 * stored user data, and returns the generated password. A remote error is passed back unchanged
 * and nothing is stored.
 */
package com.dalnolio.app.alivecore.data.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.alivecore.data.AliveCoreRepository
import com.dalnolio.app.alivecore.data.remote.AliveCoreRemoteDataSource
import com.dalnolio.error.Error
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.LocalDate

class AliveCoreRepositoryImpl(
    private val aliveCoreRemoteDS: AliveCoreRemoteDataSource,
    private val userObjectStoreRepository: UserObjectStoreRepository
) : AliveCoreRepository {

    override suspend fun createUser(email: String, dob: LocalDate): Result<String, Error?> =
        when (val result = aliveCoreRemoteDS.createUser(email, dob)) {
            is Err -> result
            is Ok -> {
                val kardiId = result.value.id
                val kidPass = result.value.password
                // component1() yields the stored data or null on error; when it is null, kardiId
                // is neither set nor saved, but the password is still returned.
                val userData = userObjectStoreRepository.getUserData().component1()
                userData?.kardiId = kardiId
                userData?.let { userObjectStoreRepository.saveUserData(it) }
                Ok(kidPass)
            }
        }
}
