/*
 * Stores task results in a Couchbase Lite database and reads them back by task ID. On save, each
 * TaskResult is wrapped in a TaskResultObject, turned into a string-keyed map by a Jackson JSON
 * round trip, and written as a MutableDocument keyed by the result's id. Reads select documents
 * whose taskID matches and whose type is the task-result tag, newest date first. Each row is
 * unwrapped from its database-name key, and the TaskResult is rebuilt with its loosely typed body
 * converted to the class its taskID selects. Exceptions caught inside the try blocks come back as
 * Err(Error.Cache) values.
 */
package com.dalnolio.mp_utils.object_store.impl

import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Function
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Ordering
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
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.HealthScoreValue
import com.dalnolio.mp_model.HighFrequencyStepResultValue
import com.dalnolio.mp_model.JournalResultValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.PhotoResultValue
import com.dalnolio.mp_model.QuestionnaireResultValue
import com.dalnolio.mp_model.StepResultValue
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.VideoResultValue
import com.dalnolio.mp_model.WordRecallTestCountValue
import com.dalnolio.mp_model.ZHeightScoreValue
import com.dalnolio.mp_model.ZWeightScoreValue
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import org.koin.core.component.KoinComponent
import org.threeten.bp.Instant
import timber.log.Timber

/**
 * The database used by every method below comes from BaseObjectStoreRepository.
 */
class TaskResultObjectStoreRepository(objectStore: ObjectStore) : BaseObjectStoreRepository(
    objectStore
),
    KoinComponent {

    companion object {
        /**
         * Stored document shape: id, taskID, type and date sit at the top level so queries can
         * filter and sort on them, while the whole TaskResult is nested under taskResult.
         */
        data class TaskResultObject(
            var id: String = "",
            var taskID: String = "",
            var type: String = "",
            val date: Instant = Instant.now(),
            var taskResult: TaskResult
        ) {
            /**
             * Jackson needs this no-argument constructor to build instances when convertValue
             * reads query rows.
             */
            constructor() : this("", "", VALUE_TYPE, Instant.now(), TaskResult())

            /**
             * Init runs after the primary constructor has assigned the properties, so a type
             * argument given by a caller is replaced here.
             */
            init {
                // Stored documents are always tagged as task results
                type = VALUE_TYPE
            }
        }
        const val VALUE_TYPE = "task_result"
        /**
         * These keys must match the TaskResultObject property names, because the queries filter
         * and sort on those document fields.
         */
        const val KEY_TASK_ID = "taskID"
        const val KEY_DATE = "date"
        const val KEY_TYPE = "type"
    }

    private val objectMapper = ObjectMapper()

    init {
        // ThreeTenModule lets Jackson handle Instant. Dates are written as ISO-8601 text rather
        // than numbers, and unknown document fields are ignored instead of failing conversion.
        objectMapper
            .registerModule(ThreeTenModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
    }

    /**
     * Returns the same TaskResult instance on success.
     */
    fun saveTaskResult(taskResult: TaskResult): Result<TaskResult, Error> {
        return try {
            // Saving under an id that already exists replaces that document.
            database.save(getTaskResultObject(taskResult))
            Ok(taskResult)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    private fun getTaskResultObject(taskResult: TaskResult): MutableDocument {
        // Target type HashMap<String, Any> for the JSON round trip below.
        val typeRef = objectMapper.typeFactory.constructMapType(
            HashMap::class.java,
            String::class.java,
            Any::class.java
        )

        val taskObject = taskResultDeserialize(taskResult)

        // Writing to JSON and reading back as a map turns the object into plain maps, lists,
        // strings and numbers that MutableDocument accepts; the Instant becomes a string here.
        val properties = objectMapper.readValue<HashMap<String, Any>>(
            objectMapper.writeValueAsString(taskObject), typeRef
        )

        return MutableDocument(taskObject.id, properties)
    }

    /**
     * All saves run inside one inBatch call; an exception from any of them ends the loop and
     * yields Err.
     */
    fun saveTaskResults(list: List<TaskResult>): Result<Unit, Error> {
        return try {
            database.inBatch {
                list.forEach { taskResult ->
                    database.save(getTaskResultObject(taskResult))
                }
            }
            Ok(Unit)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    /**
     * A limit of 0 means no limit. A positive limit keeps only the newest rows; for example, limit
     * 5 returns the five most recent results.
     */
    fun getTaskResults(taskId: String, limit: Int = 0): Result<List<TaskResult>, Error> {
        val query = makeGetQuery(taskId, limit)
        // allResults loads every matching row into memory at once.
        val taskResultObjects = query.execute().allResults()
        return try {
            Ok(
                taskResultObjects.map { resultSet ->
                    // Query rows nest the document under the database name
                    val taskObject = objectMapper.convertValue(
                        (resultSet.toMap() as HashMap<String, Any>)[Constants.dbName],
                        TaskResultObject::class.java
                    )
                    // Restores the typed body and the id on the nested TaskResult.
                    taskResultSerialize(taskObject)
                })
        } catch (e: Throwable) {
            Timber.e(e)
            return Err(Error.Cache(e))
        }
    }

    fun getTaskResultsCount(taskId: String): Result<Int, Error> {
        val query = makeGetCountQuery(taskId)
        return try {
            // The count query returns one row whose single unnamed column is keyed "$1". For
            // example, {"$1": 3} gives 3; toString then toInt copes with whatever numeric type the
            // row holds.
            val count = query.execute().allResults().map { (it.toMap())["$1"] }[0]
            Ok(count.toString().toInt())
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    /**
     * Ok(null) means no stored result matched the task ID.
     */
    fun getLastTaskResult(taskId: String): Result<TaskResult?, Error> {
        val query = makeGetLatestQuery(taskId)
        return try {
            val resultSet = query.execute()
            // The query already sorts newest first and limits to one row, so the first row is the
            // latest result.
            val taskResult = resultSet.firstOrNull()?.let { row ->
                val taskObject = objectMapper.convertValue(
                    (row.toMap() as HashMap<String, Any>)[Constants.dbName],
                    TaskResultObject::class.java
                )
                taskResultSerialize(taskObject)
            }
            Ok(taskResult)
        } catch (e: Throwable) {
            Timber.e(e)
            Err(Error.Cache(e))
        }
    }

    private fun makeGetQuery(taskId: String, maxCount: Int): Query {
        // Only a non-zero maxCount adds a limit clause.
        if (maxCount != 0) {
            // Offset 0 makes the limit start at the newest row.
            return QueryBuilder.select(SelectResult.all())
                .from(DataSource.database(database))
                .where(makeGetExpression(taskId))
                .orderBy(Ordering.property(KEY_DATE).descending())
                .limit(Expression.intValue(maxCount), Expression.intValue(0))
        } else {
            return QueryBuilder.select(SelectResult.all())
                .from(DataSource.database(database))
                .where(makeGetExpression(taskId))
                .orderBy(Ordering.property(KEY_DATE).descending())
        }
    }

    /**
     * Builds the same query as the maxCount 0 branch above.
     */
    private fun makeGetQuery(taskId: String): Query {
        return QueryBuilder.select(SelectResult.all())
            .from(DataSource.database(database))
            .where(makeGetExpression(taskId))
            .orderBy(Ordering.property(KEY_DATE).descending())
    }

    /**
     * The type condition keeps out other documents in the same database that may also carry a
     * taskID property.
     */
    private fun makeGetExpression(taskId: String): Expression {
        return Expression.property(KEY_TASK_ID).equalTo(Expression.string(taskId))
            .and(Expression.property(KEY_TYPE).equalTo(Expression.string(VALUE_TYPE)))
    }

    private fun makeGetCountQuery(taskId: String): Query {
        // Counting "*" counts every row that matches the filter.
        return QueryBuilder.select(SelectResult.expression(Function.count(Expression.string("*"))))
            .from(DataSource.database(database))
            .where(makeGetExpression(taskId))
    }

    /**
     * Descending date order plus limit 1 yields only the most recent result.
     */
    private fun makeGetLatestQuery(taskId: String): Query {
        return QueryBuilder.select(SelectResult.all())
            .from(DataSource.database(database))
            .where(makeGetExpression(taskId))
            .orderBy(Ordering.property(KEY_DATE).descending())
            .limit(Expression.intValue(1))
    }

    /**
     * After a stored document is read back, body holds generic JSON values such as Integer or a
     * map. convertValue re-types it by taskID; for example, a HeartRate body read back as 72
     * becomes the Double 72.0.
     */
    private fun taskResultSerialize(taskResultObject: TaskResultObject): TaskResult {
        val body = when (taskResultObject.taskID) {
            ModuleTaskType.MedicationTracker.name,
            ModuleTaskType.HeartRate.name,
            ModuleTaskType.Temperature.name,
            ModuleTaskType.Breathlessness.name,
            ModuleTaskType.OxygenSaturation.name,
            ModuleTaskType.PulseOximetry.name,
            ModuleTaskType.RestingHeartRate.name,
            ModuleTaskType.HeartRate.name,
            ModuleTaskType.Weight.name,
            ModuleTaskType.BloodGlucose.name,
            ModuleTaskType.RestingBreathingRate.name,
            ModuleTaskType.Covid19RiskScore.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, Double::class.java)
            }

            ModuleTaskType.BloodPressure.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, BloodPressureValue::class.java)
            }

            ModuleTaskType.Symptom.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, SymptomsResultValue::class.java)
            }

            ModuleTaskType.Journal.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, JournalResultValue::class.java)
            }

            ModuleTaskType.Photo.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, PhotoResultValue::class.java)
            }

            ModuleTaskType.Videos.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, VideoResultValue::class.java)
            }

            ModuleTaskType.ZWeight.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, ZWeightScoreValue::class.java)
            }

            ModuleTaskType.HeightZScore.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, ZHeightScoreValue::class.java)
            }

            ModuleTaskType.Questionnaire.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, QuestionnaireResultValue::class.java)
            }

            ModuleTaskType.Step.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, StepResultValue::class.java)
            }

            ModuleTaskType.HighFrequencyStep.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, HighFrequencyStepResultValue::class.java)
            }

            ModuleTaskType.RevereTest.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, WordRecallTestCountValue::class.java)
            }

            ModuleTaskType.HealthScore.name -> {
                objectMapper.convertValue(taskResultObject.taskResult.body, HealthScoreValue::class.java)
            }

            else -> {
                // Task types not listed expect a text body; a map body makes convertValue throw,
                // and the calling method turns that into Err.
                objectMapper.convertValue(taskResultObject.taskResult.body, String::class.java)
            }
        }

        // Changes the TaskResult held by the wrapper in place and returns that same instance.
        taskResultObject.taskResult.body = body
        // The id comes from the document-level field so the returned result carries its stored
        // document id.
        taskResultObject.taskResult.id = taskResultObject.id

        return taskResultObject.taskResult
    }

    /**
     * Copies id, taskID and date to the top level for querying; init sets type.
     */
    private fun taskResultDeserialize(taskResult: TaskResult): TaskResultObject {
        return TaskResultObject(
            id = taskResult.id,
            taskID = taskResult.taskID,
            date = taskResult.date,
            taskResult = taskResult
        )
    }
}
