/*
 * Stores tasks as Couchbase Lite documents, reads them back as typed tasks, and purges them.
 * Saving wraps each task in a TaskObject tagged with the type "task", turns it into a property map
 * through Jackson, and writes it under the wrapper's id. Reading and purging share one query that
 * selects only documents tagged with that type. On read, each task's config body comes back as
 * generic JSON data and is converted to a concrete class chosen by the task's type.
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
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.QuestionnaireConfigBody
import com.dalnolio.mp_model.SymptomsConfigBody
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import java.util.UUID
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class TaskObjectStoreRepository(objectStore: ObjectStore) :
    BaseObjectStoreRepository(objectStore),
    KoinComponent {

    companion object {
        /**
         * Wrapper written as one document, whose id is stored both as the document id and as a
         * property, so a read-back object carries the id needed for purging.
         */
        data class TaskObject(
            var id: String = "",
            val type: String = "",
            val task: Task = Task()
        ) {
            init {
                // A new object receives a fresh random id; one read back keeps its document id
                if (id.isEmpty()) id = UUID.randomUUID().toString()
            }
        }

        /**
         * Property name and value that saving writes and the query matches, so both must stay in
         * step.
         */
        const val KEY_TYPE = "type"
        const val VALUE_TYPE = "task"
    }

    /**
     * Ignores unknown JSON fields on read, supports ThreeTen date types, and writes dates and
     * durations as text rather than numbers.
     */
    private val objectMapper: ObjectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        registerModule(ThreeTenModule())
        configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
        configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
    }

    fun saveTasks(tasks: List<Task>): Result<Unit, Error> {
        // Each task gets a new random id here, so saving the same task twice creates two
        // documents.
        val tasksToStore = tasks.map { taskDeserialize(it) }
        return try {
            // All saves run in one batch, and any exception from mapping or saving becomes
            // Error.Cache.
            database.inBatch {
                tasksToStore.forEach {
                    // Converts the wrapper to a JSON string and back into a HashMap, because
                    // MutableDocument takes plain maps and values.
                    val newProperties = objectMapper.readValue<HashMap<String, Any>>(
                        objectMapper.writeValueAsString(it),
                        objectMapper.typeFactory.constructMapType(
                            HashMap::class.java, String::class.java, Any::class.java
                        )
                    )
                    database.save(
                        MutableDocument(
                            it.id,
                            newProperties
                        )
                    )
                }
            }

            Ok(Unit)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    fun getTasks(): Result<List<Task>, Error> {
        return try {
            Ok(
                makeGetQuery().execute().allResults().map {
                    // SelectResult.all() gives each row as a map, and the stored properties are
                    // read from its Constants.dbName entry.
                    val asMap = it.toMap() as HashMap<String, Any>
                    val objects = objectMapper.convertValue<TaskObject>(
                        asMap[Constants.dbName],
                        TaskObject::class.java
                    )
                    taskSerialize(objects)
                }
            )
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }


    /**
     * Returns an empty list on any exception, so purgeTasks then purges nothing and still returns
     * Ok.
     */
    private fun getTaskObjects(): List<TaskObject> {
        return try {
            makeGetQuery().execute().allResults().map {
                objectMapper.convertValue<TaskObject>(
                    (it.toMap() as HashMap<String, Any>)[Constants.dbName],
                    TaskObject::class.java
                )
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    fun purgeTasks(): Result<Unit, Error> {
        return try {
            getTaskObjects().forEach {
                // Purging uses the id carried by each mapped TaskObject, the saved document id.
                database.purge(it.id)
            }
            Ok(Unit)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    private fun makeGetQuery(): Query {
        return QueryBuilder.select(SelectResult.all())
            .from(DataSource.database(database))
            .where(makeGetExpression())
    }

    private fun makeGetExpression(): Expression {
        return Expression
            .property(KEY_TYPE)
            .equalTo(Expression.string(VALUE_TYPE))
    }

    /**
     * Updates the stored Task in place, replacing its map-shaped configBody with a typed object.
     * For example, a Symptom task becomes a SymptomsConfigBody, and any type not listed gets null.
     */
    private fun taskSerialize(taskObject: TaskObject): Task {
        return taskObject.task.apply {
            configBody = when (taskObject.task.type) {
                ModuleTaskType.MedicationTracker,
                ModuleTaskType.Breathlessness -> objectMapper.convertValue(
                    taskObject.task.configBody,
                    Form::class.java
                )
                ModuleTaskType.Symptom -> objectMapper.convertValue(
                    taskObject.task.configBody,
                    SymptomsConfigBody::class.java
                )
                ModuleTaskType.Questionnaire -> objectMapper.convertValue(
                    taskObject.task.configBody,
                    QuestionnaireConfigBody::class.java
                )
                else -> null
            }
        }
    }

    /**
     * The id is left empty, so the init block assigns a new UUID.
     */
    private fun taskDeserialize(task: Task): TaskObject = TaskObject(type = VALUE_TYPE, task = task)
}
