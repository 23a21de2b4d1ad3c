/*
 * Holds the database name and the document property keys shared by object-store code.
 */
package com.dalnolio.mp_utils.object_store.common

object Constants {

    internal const val dbName = "dalnolio-db"

    object Key {
        const val id = "id"
        const val date = "date"
        const val taskID = "taskID"
        const val body = "body"
    }
}
