/*
 * Stores questionnaires as Couchbase Lite documents and reads them back by task. Saving turns the
 * view data into a private QuestionnaireObject, writes it to JSON with Jackson, reads that JSON
 * back as a string-keyed map, and saves the map as a document whose ID is the questionnaire ID.
 * Reading runs a query on the type and taskId fields. Each row's nested map is converted back into
 * a QuestionnaireObject and then into view data. Exceptions from saving or querying come back as
 * Error.Cache results instead of being thrown.
 */
package com.dalnolio.mp_utils.object_store.impl

import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import com.dalnolio.error.Error
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.submission.SubmissionViewData
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import java.util.UUID
import org.koin.core.component.KoinComponent

internal class QuestionnaireObjectStoreRepository(objectStore: ObjectStore) : BaseObjectStoreRepository(objectStore), KoinComponent {

    private val objectMapper = ObjectMapper()

    init {
        // Stored properties with no matching field in QuestionnaireObject are skipped rather than
        // failing the conversion in getQuestionnaires.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    suspend fun saveQuestionnaire(questionnaireViewData: QuestionnaireViewData): Result<Unit, Error> {
        return runCatching {
            // The JSON round trip through a HashMap<String, Any> leaves only plain values
            // (strings, numbers, booleans, lists and nested maps), which a MutableDocument can
            // hold, in place of the nested view data classes.
            val type = objectMapper.typeFactory.constructMapType(HashMap::class.java, String::class.java, Any::class.java)
            // The document ID is the questionnaire ID, so saving the same questionnaire again
            // overwrites the stored document.
            database.save(MutableDocument(
                    questionnaireViewData.id,
                    objectMapper.readValue<HashMap<String, Any>>(
                            objectMapper.writeValueAsString(
                                    QuestionnaireObject.from(questionnaireViewData)
                            ),
                            type
                    )
            ))
        }.mapError {
            // Any exception thrown by serialization or by the save itself ends here, so callers
            // get an Err rather than an exception.
            Error.Cache(it)
        }
    }

    suspend fun getQuestionnaires(taskId: String): Result<List<QuestionnaireViewData>, Error> {
        // A failed query passes its Error.Cache through unchanged; only a successful list of rows
        // is converted, and no matching rows gives an empty list.
        return getAllQuestionnaires(taskId).map {
            it.map {
                // Each query row holds the stored document under the database name key
                QuestionnaireObject.to(
                        objectMapper.convertValue((it.toMap() as HashMap<String, Any>)[Constants.dbName], QuestionnaireObject::class.java)
                )
            }
        }
    }

    /**
     * Only documents whose type is exactly "questionnaire" and whose taskId equals the given value
     * are returned.
     */
    private fun getAllQuestionnaires(taskId: String): Result<List<com.couchbase.lite.Result>, Error> {
        return runCatching {
            // With SelectResult.all() each row nests the document's properties under the data
            // source name, which is why getQuestionnaires reads them under Constants.dbName.
            QueryBuilder.select(SelectResult.all())
                    .from(DataSource.database(database))
                    .where(
                            Expression.property(QuestionnaireObject.KEY_TYPE).equalTo(Expression.string(QuestionnaireObject.VALUE_TYPE))
                                    .and(Expression.property(QuestionnaireObject.KEY_TASK_ID).equalTo(Expression.string(taskId)))
                    )
                    .execute()
                    .allResults()
        }.mapError {
            Error.Cache(it)
        }
    }

    /**
     * Mirrors QuestionnaireViewData field for field, plus a type field that marks stored documents
     * as questionnaires for the query.
     */
    private data class QuestionnaireObject(
        val moduleConfigId: String,
        val id: String = UUID.randomUUID().toString(),
        val formId: String,
        val type: String = VALUE_TYPE,
        val title: String?,
        val taskId: String,
        val steps: List<QuestionnaireStepViewData>,
        var isCompleted: Boolean = false,
        val trademarkText: String? = null,
        val submission: SubmissionViewData? = null,
        val submissionTimeStamp: Long,
        val isHorizontal: Boolean,
        val questionCount: Int
    ) {
        // No-arg constructor used by Jackson when converting stored documents
        constructor() : this("", "", "" ,VALUE_TYPE, "", "", listOf(), false, null, null, System.currentTimeMillis(), false, 0)

        /**
         * Jackson writes each field under its property name, so KEY_TYPE and KEY_TASK_ID must
         * match the names of the type and taskId fields. Renaming those fields would make the
         * query find nothing.
         */
        companion object {
            const val KEY_ID = "id"
            const val KEY_TYPE = "type"
            const val VALUE_TYPE = "questionnaire"
            const val KEY_TASK_ID = "taskId"

            // The type field is left at its default of VALUE_TYPE, which lets every saved
            // questionnaire match the query filter. The random UUID default for id is never used
            // here, because the view data's ID is always passed in.
            fun from(questionnaireViewData: QuestionnaireViewData): QuestionnaireObject {
                return QuestionnaireObject(
                        moduleConfigId = questionnaireViewData.moduleConfigId,
                        id = questionnaireViewData.id,
                        formId = questionnaireViewData.formId,
                        title = questionnaireViewData.title,
                        taskId = questionnaireViewData.taskId,
                        steps = questionnaireViewData.steps.toList(),
                        isCompleted = questionnaireViewData.isCompleted,
                        trademarkText = questionnaireViewData.trademarkText,
                        submission = questionnaireViewData.submission,
                        submissionTimeStamp = questionnaireViewData.submissionTimeStamp,
                        isHorizontal = questionnaireViewData.isHorizontal,
                        questionCount = questionnaireViewData.questionCount
                )
            }

            // The type field is dropped here, since QuestionnaireViewData has no place for it.
            fun to(questionnaireObject: QuestionnaireObject): QuestionnaireViewData {
                return QuestionnaireViewData(
                        moduleConfigId = questionnaireObject.moduleConfigId,
                        id = questionnaireObject.id,
                        formId = questionnaireObject.formId,
                        title = questionnaireObject.title,
                        taskId = questionnaireObject.taskId,
                        steps = questionnaireObject.steps,
                        isCompleted = questionnaireObject.isCompleted,
                        trademarkText = questionnaireObject.trademarkText,
                        submission = questionnaireObject.submission,
                        submissionTimeStamp = questionnaireObject.submissionTimeStamp,
                        isHorizontal = questionnaireObject.isHorizontal,
                        questionCount = questionnaireObject.questionCount
                )
            }
        }
    }
}
