/*
 * Gives repositories the store's lazily opened database and an extension that registers a listener
 * token for removal when the database is cleared.
 */
package com.dalnolio.mp_utils.object_store.impl

import com.couchbase.lite.Database
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Query
import com.dalnolio.mp_utils.object_store.common.ObjectStore

abstract class BaseObjectStoreRepository(
    val objectStore: ObjectStore,
) {

    val database: Database
        get() = objectStore.database

    fun ListenerToken.add(query: Query) {
        objectStore.addToken(query, this)
    }
}
