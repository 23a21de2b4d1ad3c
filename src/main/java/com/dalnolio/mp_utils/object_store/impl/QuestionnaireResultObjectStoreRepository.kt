/*
 * Stores QuestionnaireResult values as Couchbase Lite documents and reads them back by task, by
 * id, as a count, or as the most recent one. On save, each result is wrapped in
 * QuestionnaireResultObject together with a type tag, its task id and its start time. The wrapper
 * is then turned into a plain map through the shared Jackson mapper. Reads reverse this: each
 * row's nested properties go through convertValue into the wrapper, and the inner result is
 * returned. Every public method catches any Throwable and returns Err(Error.Cache) instead of
 * throwing.
 */
package com.dalnolio.mp_utils.object_store.impl

import com.couchbase.lite.Expression
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Query
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import org.koin.core.component.KoinComponent
import org.threeten.bp.Instant

class QuestionnaireResultObjectStoreRepository(objectStore: ObjectStore) :
    BaseObjectStoreRepository(objectStore), KoinComponent {

    private val objectMapper = ObjectMapper()

    init {
        // Unknown stored properties are ignored when reading, and the ThreeTen module writes
        // Instant as ISO text rather than a number. So the stored "date" field is a string, and
        // the latest-result query orders by those strings.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(ThreeTenModule())
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
    }

    fun saveQuestionnaire(
        questionnaire: QuestionnaireResult,
        taskId: String
    ): Result<QuestionnaireResult, Error> {
        return try {
            // Building the document also sits inside the try, so serialization failures become Err
            // as well.
            val mutableDocument = getMutableDocument(questionnaire, taskId)
            database.save(mutableDocument)
            Ok(questionnaire)
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    private fun getMutableDocument(
        questionnaire: QuestionnaireResult,
        taskId: String
    ): MutableDocument {
        val javaType = objectMapper.typeFactory
            .constructMapType(HashMap::class.java, String::class.java, Any::class.java)
        val questionnaireObject = questionnaireDeserialize(
            questionnaire,
            taskId
        )
        // Writing the wrapper to JSON and reading it back as HashMap<String, Any> leaves only
        // strings, numbers, lists and nested maps, which the document constructor accepts. The
        // nested questionnaireResult becomes a map of its own.
        val dataMap =
            objectMapper.readValue<HashMap<String, Any>>(
                objectMapper.writeValueAsString(
                    questionnaireObject
                ), javaType
            )
        // The document id equals the stored "id" property, which is the field getById filters on.
        return MutableDocument(questionnaireObject.id, dataMap)
    }

    /**
     * A limit of 0 or less adds no LIMIT clause, so every match is returned. No ordering is
     * applied, so the order of the list is whatever the query yields.
     */
    fun getQuestionnaires(taskId: String, limit: Int = 0): Result<List<QuestionnaireResult>, Error> {
        return try {
            val questionnaires = makeGetQuery(taskId, limit).execute().allResults()
            val questionnaireResultObjects = questionnaires.map {
                // SelectResult.all() nests each row's properties under the database name, so the
                // stored fields are read from the "dalnolio-db" key rather than from the top level
                // of the row.
                objectMapper.convertValue((it.toMap() as HashMap<String, Any>)[Constants.dbName], QuestionnaireResultObject::class.java)
            }
            Ok(questionnaireResultObjects.map { questionnaireSerialize(it) })
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    fun getQuestionnaire(id: String): Result<QuestionnaireResult, Error> {
        return try {
            // An unknown id gives a null row, so !! throws and the call returns Err(Error.Cache)
            // rather than a value.
            val result = getById(id)!!.toMap() as HashMap<String, Any>
            val questionnaireResultObject = objectMapper.convertValue(result[Constants.dbName], QuestionnaireResultObject::class.java)
            Ok(questionnaireSerialize(questionnaireResultObject))
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    fun getQuestionnaireCount(taskId: String): Result<Int, Error> {
        val query = makeGetCountQuery(taskId)
        return try {
            // The unaliased count expression comes back under the key "$1" in a single row. For
            // example, three matching documents yield {"$1": 3}, which goes through "3" to the Int
            // 3.
            Ok(query.execute().allResults().map { it.toMap()["$1"] }[0].toString().toInt())
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    fun getLatestQuestionnaire(taskId: String): Result<QuestionnaireResult, Error> {
        return try {
            val resultSet = makeGetLatestQuery(taskId).execute()
            // With no match, firstOrNull gives null and the cast to HashMap throws, which the
            // catch turns into Err(Error.Cache).
            val result = resultSet.firstOrNull()?.toMap() as HashMap<String, Any>
            val questionnaireResultObject = objectMapper.convertValue(result[Constants.dbName], QuestionnaireResultObject::class.java)
            Ok(questionnaireSerialize(questionnaireResultObject))
        } catch (e: Throwable) {
            Err(Error.Cache(e))
        }
    }

    private fun makeGetQuery(taskId: String, limit: Int): Query {
        val query = com.couchbase.lite.QueryBuilder.select(com.couchbase.lite.SelectResult.all())
            .from(com.couchbase.lite.DataSource.database(database))
            .where(makeGetExpression(taskId))
        return if (limit > 0) query.limit(com.couchbase.lite.Expression.intValue(limit)) else query
    }

    /**
     * This filter is shared by the list, count and latest queries. It keeps only documents whose
     * type is VALUE_TYPE and whose taskId matches, so all three queries see the same set.
     */
    private fun makeGetExpression(taskId: String): Expression =
        com.couchbase.lite.Expression.property(KEY_TYPE).equalTo(com.couchbase.lite.Expression.string(VALUE_TYPE))
            .and(com.couchbase.lite.Expression.property(KEY_TASK_ID).equalTo(com.couchbase.lite.Expression.string(taskId)))

    private fun makeGetLatestQuery(taskId: String): Query {
        return com.couchbase.lite.QueryBuilder.select(com.couchbase.lite.SelectResult.all())
            .from(com.couchbase.lite.DataSource.database(database))
            .where(makeGetExpression(taskId))
            .orderBy(com.couchbase.lite.Ordering.property("date").descending())
            .limit(com.couchbase.lite.Expression.intValue(1))
    }

    private fun makeGetCountQuery(taskId: String): Query {
        return com.couchbase.lite.QueryBuilder.select(
            com.couchbase.lite.SelectResult.expression(
                com.couchbase.lite.Function.count(
                    com.couchbase.lite.Expression.string("*")
                )
            )
        )
            .from(com.couchbase.lite.DataSource.database(database))
            .where(makeGetExpression(taskId))
    }

    private fun getById(id: String): com.couchbase.lite.Result? {
        return com.couchbase.lite.QueryBuilder.select(com.couchbase.lite.SelectResult.all())
            .from(com.couchbase.lite.DataSource.database(database))
            .where(com.couchbase.lite.Expression.property(KEY_ID).equalTo(com.couchbase.lite.Expression.string(id)))
            .execute()
            .allResults()
            .firstOrNull()
    }

    private fun questionnaireSerialize(questionnaireObject: QuestionnaireResultObject): QuestionnaireResult {
        return questionnaireObject.questionnaireResult
    }

    /**
     * The wrapper's date is taken from startDateTime, so the latest-result ordering follows when a
     * questionnaire started, not when it was saved.
     */
    private fun questionnaireDeserialize(
        questionnaire: QuestionnaireResult,
        taskId: String
    ) =
        QuestionnaireResultObject(
            id = questionnaire.id,
            type = VALUE_TYPE,
            taskId = taskId,
            date = questionnaire.startDateTime,
            questionnaireResult = questionnaire
        )

    companion object {
        // These keys match the property names Jackson writes for the wrapper's fields, which is
        // what lets the query expressions find them.
        const val KEY_TASK_ID = "taskId"
        const val KEY_TYPE = "type"
        const val KEY_ID = "id"
        const val VALUE_TYPE = "questionnaire_result"

        data class QuestionnaireResultObject(
            val id: String = "",
            val type: String = "",
            var taskId: String = "",
            var date: Instant = Instant.now(),
            val questionnaireResult: QuestionnaireResult = QuestionnaireResult()
        ) {
            constructor() : this("", "", VALUE_TYPE, Instant.now(), QuestionnaireResult())
        }
    }
}
