/*
 * Persists and reads one Deployment as a Couchbase Lite document. Saving wraps the deployment in a
 * DeploymentObject tagged with type "deployment". Jackson turns that wrapper into a map, which is
 * stored under the deployment's id. Reading queries documents of that type, unwraps the last row
 * and converts it back. Any exception becomes Error.Cache.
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
import com.dalnolio.mp_model.Deployment
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import org.koin.core.component.KoinComponent

class DeploymentObjectStoreRepository(
    objectStore: ObjectStore,
) : BaseObjectStoreRepository(objectStore), KoinComponent {

    /**
     * Unknown properties are ignored, so stored fields that the model lacks do not make conversion
     * fail.
     */
    private val objectMapper: ObjectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    fun saveDeployment(deployment: Deployment): Result<Deployment, Error> =
        runCatching {
            val deploymentDocument = deployment.getDeploymentDocument()
            database.save(deploymentDocument)
            deployment
        }.mapError {
            Error.Cache(it)
        }

    fun getDeployment(): Result<Deployment, Error> =
        runCatching {
            // With several matching documents the last row wins; with none the result is a default
            // Deployment rather than an error.
            makeGetQuery().execute()
                .lastOrNull()
                ?.run {
                    // SelectResult.all() nests each row's properties under the database name, so
                    // the document map is looked up with Constants.dbName.
                    @Suppress("UNCHECKED_CAST")
                    val deploymentObject: DeploymentObject = objectMapper.convertValue(
                        (toMap() as HashMap<String, Any>)[Constants.dbName],
                        DeploymentObject::class.java
                    )
                    // Copies the wrapper's id onto the returned deployment.
                    deploymentObject.deployment.also {
                        it.id = deploymentObject.id
                        it.learn = deploymentObject.deployment.learn
                    }
                } ?: Deployment()
        }.mapError {
            Error.Cache(it)
        }

    private fun makeGetQuery(): Query = QueryBuilder.select(SelectResult.all())
        .from(DataSource.database(database))
        .where(makeGetExpression())

    private fun makeGetExpression() =
        Expression.property(KEY_TYPE).equalTo(Expression.string(VALUE_TYPE))

    /**
     * The document id is the deployment id, so saving the same deployment again overwrites its
     * document; the JSON round trip yields the plain map MutableDocument accepts.
     */
    private fun Deployment.getDeploymentDocument() = MutableDocument(
        id,
        objectMapper.readValue(
            objectMapper.writeValueAsString(
                DeploymentObject(
                    id = id,
                    type = VALUE_TYPE,
                    deployment = this,
                ),
            ),
            objectMapper.typeFactory.constructMapType(
                HashMap::class.java, String::class.java, Any::class.java
            ),
        )
    )

    companion object {

        const val KEY_TYPE = "type"

        const val VALUE_TYPE = "deployment"

        // The no-argument constructor lets Jackson instantiate the wrapper before filling its
        // properties.
        data class DeploymentObject(
            val id: String,
            val type: String,
            val deployment: Deployment,
        ) { constructor() : this("", VALUE_TYPE, Deployment()) }
    }
}
