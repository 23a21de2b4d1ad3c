/*
 * Saves medications as Couchbase Lite documents and reads them back. Each Medication is flattened
 * into a MedicationObject, where its sealed schedule becomes a name string plus a times count.
 * That object goes through a Jackson JSON round trip into a map, which becomes a document keyed by
 * the medication id. Reading selects every document whose type property is "medication", converts
 * each row back into a MedicationObject and rebuilds the schedule from its name. Each public
 * method blocks on the IO dispatcher and returns any throwable as Error.Cache instead of throwing.
 */
package com.dalnolio.mp_utils.object_store.impl

import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Medication
import com.dalnolio.mp_model.MedicationDosage
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_utils.object_store.common.Constants
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent

internal class MedicationObjectStoreRepository(objectStore: ObjectStore): BaseObjectStoreRepository(objectStore = objectStore), KoinComponent {

    private val objectMapper = ObjectMapper()

    init {
        // This lets rows that carry properties MedicationObject lacks still convert, instead of
        // failing the whole read.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false)
    }

    /**
     * runBlocking holds the calling thread until the IO work ends, so the caller gets a finished
     * Result synchronously.
     */
    fun saveMedication(medication: Medication): Result<Medication, Error> = runBlocking (Dispatchers.IO) {
        return@runBlocking try {
            // The document id is the medication id, so saving the same medication again targets
            // the same document rather than adding a second one.
            val document: MutableDocument = getMedicationDocument(medication)
            database.save(document)
            Ok(medication)
        } catch (throwable: Throwable) {
            Err(Error.Cache(throwable))
        }
    }

    @Throws(JsonProcessingException::class)
    private fun getMedicationDocument(medication: Medication): MutableDocument {
        val typeFactory = objectMapper.typeFactory
        // Reading into HashMap<String, Any> turns the nested MedicationDosage into plain maps and
        // values that a MutableDocument can hold.
        val type = typeFactory.constructMapType(HashMap::class.java, String::class.java, Any::class.java)
        val medicationObject = medicationDeserialize(medication)

        // The write-then-read round trip is what turns the typed MedicationObject into that plain
        // map.
        val json = objectMapper.writeValueAsString(medicationObject)
        val updatedData: HashMap<String, Any> = objectMapper.readValue(json, type)
        return MutableDocument(medicationObject.id, updatedData)
    }

    /**
     * A limit of 0 or less means no limit; see makeGetQuery.
     */
    fun getMedications(limit: Int = 0): Result<List<Medication>, Error> = runBlocking (Dispatchers.IO){
        return@runBlocking try {
            val query: Query = makeGetQuery(limit)
            val medications: List<MedicationObject> = query.execute().allResults().map {
                // Each result row is keyed by the database name; "dalnolio-db" must match the
                // database used by the base class, or every converted value is null.
                objectMapper.convertValue((it.toMap() as HashMap<String, Any>)[Constants.dbName], MedicationObject::class.java)
            }
            Ok(medications.map { medicationSerialize(it) })
        } catch (throwable: Throwable) {
            Err(Error.Cache(throwable))
        }
    }

    fun purgeMedication(medication: Medication): Result<Unit, Error> = runBlocking (Dispatchers.IO) {
        return@runBlocking try {
            // Only the id is used, so the other fields of the passed Medication do not affect
            // which document is purged.
            database.purge(medication.id)
            Ok(Unit)
        } catch (throwable: Throwable) {
            Err(Error.Cache(throwable))
        }
    }

    private fun makeGetQuery(limit: Int): Query {
        val query = QueryBuilder.select(SelectResult.all()).from(DataSource.database(database)).where(
            makeGetExpression())
        // For example, limit 5 caps the results at five documents, while 0 or -1 returns every
        // matching document.
        return if (limit > 0) query.limit(Expression.intValue(limit)) else query
    }

    private fun makeGetExpression(): Expression {
        // medicationDeserialize writes VALUE_TYPE into every saved document, so this filter keeps
        // documents of other kinds out of the results.
        return Expression.property(KEY_TYPE).equalTo(Expression.string(VALUE_TYPE))
    }

    private fun medicationSerialize(medicationObject: MedicationObject): Medication {
        val medication = Medication(medicationObject.id, medicationObject.name, medicationDosage = medicationObject.medicationDosage)
        // A scheduleName other than these four leaves medicationSchedule unassigned here, so the
        // Medication keeps the value its constructor gave it.
        when (medicationObject.scheduleName) {
            "Weekly" -> medication.medicationSchedule = MedicationSchedule.Weekly(medicationObject.scheduleTimes)
            "Monthly" -> medication.medicationSchedule = MedicationSchedule.Monthly(medicationObject.scheduleTimes)
            "AsNeeded" -> medication.medicationSchedule = MedicationSchedule.AsNeeded
            "Daily" -> medication.medicationSchedule = MedicationSchedule.Daily(medicationObject.scheduleTimes)
        }
        return medication
    }

    private fun medicationDeserialize(medication: Medication): MedicationObject {
        // The schedule name starts empty and the times count starts at 0 until the when below
        // fills them in; the names written there must match the strings medicationSerialize
        // compares against.
        val medicationObject = MedicationObject(medication.id, VALUE_TYPE, medication.name,"",0, medication.medicationDosage)
        when (val schedule = medication.medicationSchedule) {
            is MedicationSchedule.Daily -> {
                medicationObject.scheduleName = "Daily"
                medicationObject.scheduleTimes = schedule.times
            }
            is MedicationSchedule.Weekly -> {
                medicationObject.scheduleName = "Weekly"
                medicationObject.scheduleTimes = schedule.times
            }
            is MedicationSchedule.Monthly -> {
                medicationObject.scheduleName = "Monthly"
                medicationObject.scheduleTimes = schedule.times
            }
            is MedicationSchedule.AsNeeded -> {
                medicationObject.scheduleName = "AsNeeded"
                // AsNeeded has no times, so 0 is stored, and medicationSerialize ignores the count
                // for this name.
                medicationObject.scheduleTimes = 0
            }
        }
        return medicationObject
    }

    companion object {
        const val KEY_TYPE = "type"
        const val VALUE_TYPE = "medication"

        /**
         * This is the flat shape that is stored and read back, with the schedule split into a name
         * and a count.
         */
        data class MedicationObject(val id: String,
                                    val type: String,
                                    val name: String,
                                    var scheduleName: String,
                                    var scheduleTimes: Int,
                                    val medicationDosage: MedicationDosage) {
            /**
             * This gives Jackson, which uses a plain ObjectMapper without a Kotlin module here, a
             * no-argument constructor to create the object before it fills in the properties.
             */
            constructor(): this("","medication","","",0, MedicationDosage())
        }
    }
}
