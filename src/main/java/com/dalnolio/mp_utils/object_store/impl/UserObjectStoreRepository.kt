/*
 * Persists one User in a Couchbase Lite document and loads it again. saveUserData wraps the user
 * in a UserObject tagged "user", flattens it to a map via Jackson and saves it keyed by the user's
 * id. getUserData finds documents with that tag, takes the last row and maps it back, copying the
 * wrapper's id onto the User.
 */
package com.dalnolio.mp_utils.object_store.impl

import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import com.dalnolio.error.Error
import com.dalnolio.mp_model.User
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import org.koin.core.component.KoinComponent

class UserObjectStoreRepository(objectStore: ObjectStore) :
    BaseObjectStoreRepository(objectStore),
    KoinComponent {

    /**
     * Ignoring unknown properties lets documents with extra fields still map onto UserObject.
     */
    private val objectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    fun saveUserData(user: User): Result<User, Error> {
        return runCatching {
            with(database) {
                save(getUserDocument(user))
            }
            user
        }.mapError { Error.Cache(it) }
    }

    /**
     * Failures in the query or conversion become Error.Cache; when no document has type "user", a
     * default User() is returned as a success.
     */
    fun getUserData(): Result<User, Error> {
        return runCatching {
            makeGetQuery().execute().lastOrNull()?.let { result ->
                val userObject = objectMapper.convertValue((result.toMap() as HashMap<String, Any>)[Constants.dbName], UserObject::class.java)
                userObject.user.apply {
                    this.id = userObject.id
                }
            } ?: User()
        }.mapError { Error.Cache(it) }
    }

    private fun makeGetQuery(): Query {
        return QueryBuilder
            .select(SelectResult.all())
            .from(DataSource.database(database))
            .where(makeGetExpression())
    }

    private fun makeGetExpression(): Expression {
        return Expression.property(KEY_TYPE).equalTo(Expression.string(VALUE_TYPE))
    }

    private fun getUserDocument(user: User): MutableDocument {
        val newMapType = objectMapper.typeFactory.constructMapType(HashMap::class.java, String::class.java, Any::class.java)
        // The JSON round trip yields a HashMap of plain values for MutableDocument; the user's id
        // is also the document id.
        val map = objectMapper.readValue<Map<String, Any>>(objectMapper.writeValueAsString(UserObject(user.id, VALUE_TYPE, user)), newMapType)
        return MutableDocument(user.id, map)
    }

    companion object {

        const val KEY_TYPE = "type"
        const val VALUE_TYPE = "user"

        data class UserObject(
            val id: String,
            val type: String,
            val user: User
        ) {
            // empty constructor for Jackson
            constructor() : this("", VALUE_TYPE, User())
        }
    }
}
