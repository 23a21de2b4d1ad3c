/*
 * Stores, reads and purges reminders as documents in the object store inherited from
 * BaseObjectStoreRepository, with each document tagged by a task id. On save, a NewReminder is
 * copied into ReminderObject, which adds the task id and fixes the id and type; Jackson then turns
 * it into a plain map that becomes the document body. On read, a query keeps only reminder-typed
 * documents for one task, and each row is converted back through ReminderObject into a
 * NewReminder. Every method catches any Throwable and returns it as Error.Cache inside a Result
 * rather than throwing.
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
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.type.MapType
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.threeten.bp.Instant
import java.util.UUID

class ReminderObjectStoreRepository(objectStore: ObjectStore)
    : BaseObjectStoreRepository(objectStore), KoinComponent {

    /**
     * One mapper is shared by the save and read paths, so whatever format it writes, it can also
     * read back.
     */
    private val objectMapper = ObjectMapper()
        .apply {
            // Stored documents can hold fields ReminderObject lacks, so unknown properties must
            // not fail the read.
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            // Without this module Jackson cannot handle the org.threeten.bp Instant fields of
            // ReminderObject.
            registerModule(ThreeTenModule())
            // With timestamps off, Instants are written as ISO-8601 strings, so the stored
            // document holds text dates rather than numbers.
            configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
        }

    fun saveReminder(reminder: NewReminder, taskId: String)
    : Result<NewReminder, Error> {
        return try {
            // Unlike the read and purge methods, this runs on the calling thread without
            // runBlocking.
            val mutableDocument = getMutableDocument(reminder, taskId)
            database.save(mutableDocument)
            // The caller gets back the reminder it passed in, so an id generated inside
            // ReminderObject is not part of the returned value.
            Ok(reminder)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    private fun getMutableDocument(reminder: NewReminder, taskId: String): MutableDocument {
        // The object is written to a JSON string and read back as a String-to-Any map, so the
        // document body holds only plain values such as strings, booleans and lists.
        val mapType: MapType = objectMapper.typeFactory.constructMapType(
                HashMap::class.java, String::class.java, Any::class.java)
        val reminderObject = reminderDeserialize(reminder, taskId)
        val reminderMap = objectMapper.readValue<HashMap<String, Any>>(
                objectMapper.writeValueAsString(reminderObject), mapType)
        // The document id is ReminderObject's id, which its init block has already made non-blank.
        return MutableDocument(reminderObject.id, reminderMap)
    }

    /**
     * A limit of 0 is the default and returns every matching reminder.
     */
    fun getReminders(taskId: String, limit: Int = 0): Result<List<NewReminder>, Error> {
        // runBlocking holds the calling thread until the query on Dispatchers.IO finishes.
        return runBlocking(Dispatchers.IO) {
            try {
                val reminders: List<ReminderObject> = makeGetQuery(taskId, limit).execute()
                        .allResults().map {
                            val alertMap: HashMap<String, Any> = it.toMap() as HashMap<String, Any>
                            // Each result row nests the document's properties under the
                            // "dalnolio-db" key, which is why the map is read at that key and not
                            // at the top level.
                            objectMapper.convertValue(alertMap[Constants.dbName], ReminderObject::class.java)
                        }
                // The task id is dropped here, because NewReminder is built without it.
                Ok(reminders.map {reminderSerialize(it)})
            } catch (e: Throwable) {
                Err(Error.Cache(e))
            }
        }
    }

    fun updateReminder(reminder: NewReminder, taskId: String)
    : Result<Boolean, Error> {
        return try {
            // Updating is not implemented; success is always reported.
            Ok(true)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    fun purgeReminder(reminder: NewReminder)
            : Result<Boolean, Error.Cache> {
        return runBlocking(Dispatchers.IO) {
            try {
                // A reminder with a null id purges nothing, yet the result is still Ok(true).
                reminder.id?.let {
                    database.purge(it)
                }
                Ok(true)
            } catch (e: Throwable) {
                Err(Error.Cache(e))
            }
        }
    }

    private fun makeGetQuery(taskId: String, limit: Int): Query {
        val query = QueryBuilder
                .select(SelectResult.all())
                .from(DataSource.database(database!!))
                .where(makeGetExpression(taskId))
        // Only a positive limit is applied: a limit of 5 caps the results at five rows, while 0 or
        // any negative value returns all matches.
        return if (limit > 0) query.limit(Expression.intValue(limit)) else query
    }

    private fun makeGetExpression(taskId: String): Expression {
        // A document matches only if its type is "reminder" and its taskId equals the given one,
        // so other document kinds and other tasks are filtered out.
        return Expression.property(KEY_TYPE).equalTo(Expression.string(VALUE_TYPE))
                .and(Expression.property(KEY_TASK_ID).equalTo(Expression.string(taskId)))
    }

    /**
     * Copies every stored field except taskId into a NewReminder, including the type, which reads
     * back as "reminder".
     */
    private fun reminderSerialize(reminderObject: ReminderObject)
    : NewReminder {
        return NewReminder(
                id = reminderObject.id,
                userId = reminderObject.userId,
                moduleName = reminderObject.moduleName,
                startDateTime = reminderObject.startDateTime,
                endDateTime = reminderObject.endDateTime,
                specificWeekDays = reminderObject.specificWeekDays,
                durationIso = reminderObject.durationIso,
                type = reminderObject.type,
                enabled = reminderObject.enabled,
                createDateTime = reminderObject.createDateTime,
                updateDateTime = reminderObject.updateDateTime
        )
    }

    /**
     * Copies the reminder field by field and adds the task id that the query in makeGetExpression
     * filters on.
     */
    private fun reminderDeserialize(reminder: NewReminder, taskId: String): ReminderObject {
        return ReminderObject(
                createDateTime = reminder.createDateTime,
                durationIso = reminder.durationIso,
                enabled = reminder.enabled,
                endDateTime = reminder.endDateTime,
                id = reminder.id,
                moduleName = reminder.moduleName,
                specificWeekDays = reminder.specificWeekDays,
                startDateTime = reminder.startDateTime,
                type = reminder.type,
                updateDateTime = reminder.updateDateTime,
                userId = reminder.userId,
                taskId = taskId
        )
    }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_TASK_ID = "taskId"
        const val VALUE_TYPE = "reminder"

        /**
         * The default values and var properties let Jackson build this class from a result map
         * that lacks some fields.
         */
        data class ReminderObject(
                var createDateTime: Instant = Instant.now(),
                var durationIso: String? = null,
                var enabled: Boolean? = null,
                var endDateTime: Instant? = null,
                var id: String? = null,
                var moduleName: String? = null,
                var specificWeekDays: ArrayList<String>? = arrayListOf(),
                var startDateTime: Instant? = null,
                var type: String? = null,
                var updateDateTime: Instant? = null,
                var userId: String? = null,
                var taskId: String? = null
        ) {
            /**
             * Because this runs on every construction, Jackson-built objects also pass through it,
             * so a stored blank id would be replaced with a new UUID when read.
             */
            init {
                if (id.isNullOrBlank()) {
                    id = UUID.randomUUID().toString()
                }
                // The type of every stored reminder is overwritten with "reminder", which is the
                // value makeGetExpression matches on.
                type = VALUE_TYPE
            }
        }
    }
}
