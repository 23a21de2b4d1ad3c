/*
 * Owns one Couchbase Lite database, opened lazily on the first read of database. Repositories
 * register query listener tokens here. clearDatabase removes those listeners, deletes the database
 * and resets the field, so the next access creates and opens a fresh one.
 */
package com.dalnolio.mp_utils.object_store.common

import android.content.Context
import com.couchbase.lite.CouchbaseLite
import com.couchbase.lite.Database
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Query
import timber.log.Timber

class ObjectStore(
    private val context: Context,
) {

    private var _database: Database? = null
    val database: Database
        get() {
            // After clearDatabase has nulled the field, this reinitialises Couchbase Lite and
            // opens the database under the same name.
            if (_database == null) _database = initDb(Constants.dbName)
            return _database!!
        }

    private val listenerTokens: MutableList<Pair<Query, ListenerToken>> = mutableListOf()

    suspend fun clearDatabase() {
        clearListeners()
        _database?.delete()
        _database = null
    }

    fun addToken(query: Query, token: ListenerToken) {
        listenerTokens.add(query to token)
    }

    private fun initDb(dbName: String): Database {
        CouchbaseLite.init(context)
        return Database(dbName)
    }

    /**
     * If any removal throws, the exception is logged and the token list is left uncleared.
     */
    private suspend fun clearListeners() {
        try {
            listenerTokens.forEach { (query, token) ->
                query.removeChangeListener(token)
            }
            listenerTokens.clear()
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }
}
