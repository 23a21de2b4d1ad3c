/*
 * Stores and reads back one TrainingState as a Couchbase Lite document. Saving wraps the state in
 * a TrainingObject tagged with type "training", turns it into a plain map through a Jackson JSON
 * round trip, and saves it under the state's id. Reading queries documents carrying that tag and
 * converts the last row back through the same ObjectMapper.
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
import com.dalnolio.mp_model.TrainingState
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import org.koin.core.component.KoinComponent

class TrainingObjectStoreRepository(objectStore: ObjectStore) :
    BaseObjectStoreRepository(objectStore),
    KoinComponent {

    /**
     * Unknown fields are ignored, so a stored map holding properties that TrainingObject lacks
     * still converts.
     */
    private val objectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    /**
     * Any exception from building or saving the document is caught and returned as Error.Cache; on
     * success the same state instance comes back.
     */
    fun saveTrainingState(state: TrainingState): Result<TrainingState, Error> {
        return runCatching {
            with(database) {
                save(getTrainingStateDocument(state))
            }
            state
        }.mapError { Error.Cache(it) }
    }

    fun getTrainingState(): Result<TrainingState, Error> {
        return runCatching {
            // With SelectResult.all() each row's map nests the document under the database name,
            // hence the Constants.dbName lookup; if several documents match only the final row is
            // used, and with none a default TrainingState() is returned.
            makeGetQuery().execute().lastOrNull()?.let { result ->
                val trainingObject = objectMapper.convertValue((result.toMap() as HashMap<String, Any>)[Constants.dbName], TrainingObject::class.java)
                trainingObject.trainingState.apply {
                    this.id = trainingObject.id
                }
            } ?: TrainingState()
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

    private fun getTrainingStateDocument(trainingState: TrainingState): MutableDocument {
        val newMapType = objectMapper.typeFactory.constructMapType(HashMap::class.java, String::class.java, Any::class.java)
        // Writing to JSON and reading it back as a HashMap gives MutableDocument only plain maps,
        // lists and scalars; reusing the state's id as document id makes repeated saves target one
        // document.
        val map = objectMapper.readValue<Map<String, Any>>(objectMapper.writeValueAsString(TrainingObject(id = trainingState.id, type = VALUE_TYPE, trainingState = trainingState)), newMapType)
        return MutableDocument(trainingState.id, map)
    }

    companion object {

        const val KEY_TYPE = "type"
        const val VALUE_TYPE = "training"

        data class TrainingObject(
            var id: String = "",
            val type: String = "",
            val trainingState: TrainingState
        ) {
            // empty constructor for Jackson
            constructor() : this("", VALUE_TYPE, TrainingState())
        }
    }
}
