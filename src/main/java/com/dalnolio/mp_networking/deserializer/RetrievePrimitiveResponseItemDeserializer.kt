/*
 * Jackson deserializer that reads a JSON object keyed by module id and flattens the entries under
 * those keys into one RetrievePrimitiveResponseItem. deserialize reads the whole tree and walks
 * ModuleIds.modules in its order. For each id present as a key, it converts every element with the
 * shared mapper into the class that getResponsePrimitiveClass picks for that id. Keys not listed
 * in ModuleIds.modules are ignored. A listed id with no mapping throws, but only when its value
 * has elements to convert.
 */
package com.dalnolio.mp_networking.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.dalnolio.mp_networking.base.NetworkInstanceProvider
import com.dalnolio.mp_networking.models.ModuleIds
import com.dalnolio.mp_networking.models.RetrievePrimitiveResponseItem
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.alcohol.AlcoholRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.bloodpressure.BloodPressurePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.dailycheckin.Covid19DailyCheckInPrimitiveResponse
import com.dalnolio.mp_networking.models.modules.healthscore.HealthScoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.heartrate.HeartRateRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.height.HeightRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.journal.JournalRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.numericmemory.NumericMemoryRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.oxygen.OxygenSaturationRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.photo.PhotoRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.pulseoximetry.PulseOximetryRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.reaction.ReactionTimeRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.restingbreathingrate.RestingBreathingRateRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.risk.Covid19RiskScoreCoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.risk.RiskScoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.selfhealth.SelfHealthRatedRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.sleep.SleepRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.smoke.SmokeRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.symptom.SymptomRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.temperature.TemperatureRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.HighFrequencyStepRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.StepRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.WeightRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weisttoheight.WaistToHeightPrimitiveResponse
import com.dalnolio.mp_networking.models.modules.wordrecall.WordRecallRetrievePrimitiveResponse

import timber.log.Timber

class RetrievePrimitiveResponseItemDeserializer : StdDeserializer<RetrievePrimitiveResponseItem>(RetrievePrimitiveResponseItem::class.java) {

    override fun deserialize(
        jp: JsonParser?,
        ctxt: DeserializationContext?
    ): RetrievePrimitiveResponseItem {
        // Elements are bound with the shared mapper from NetworkInstanceProvider rather than the
        // parser's codec, so that mapper's configuration governs each module entry.
        val jacksonObjectMapper = NetworkInstanceProvider.jacksonObjectMapper
        // A null parser, a null codec or a null tree all fail here with IllegalArgumentException
        // from requireNotNull.
        val node: JsonNode = requireNotNull(jp?.codec?.readTree<JsonNode>(jp))

        val list = mutableListOf<RetrievePrimitiveResponse>()
        // The output order follows ModuleIds.modules, not the key order in the JSON. For example,
        // if that list has Height before Weight, all Height entries come first even when Weight
        // appears earlier in the payload.
        for (module: String in ModuleIds.modules) {
            // has() only checks that the key exists. A null value yields no elements, and an
            // object value contributes its field values, because elements() iterates those for
            // object nodes.
            if (node.has(module)) {
                list.addAll(
                    node.get(module)
                        .elements()
                        .asSequence()
                        .mapNotNull {
                        // getResponsePrimitiveClass runs once per element, and only when toList
                        // drives the sequence. An unmapped id with an empty array therefore passes
                        // silently, while one with any element throws. Null results from
                        // treeToValue and results that are not a RetrievePrimitiveResponse are
                        // dropped by mapNotNull and the safe cast.
                        jacksonObjectMapper.treeToValue(it, getResponsePrimitiveClass(module))
                                as? RetrievePrimitiveResponse
                    }
                    .toList()
                )
            }
        }

        // If none of the listed module keys are present, the item wraps an empty list.
        return RetrievePrimitiveResponseItem(list)
    }

    /**
     * Maps a module id to the concrete class its elements are bound to. HeartRate and
     * RestingHeartRate share one class.
     */
    private fun getResponsePrimitiveClass(moduleId: String): Class<*>{
        return when (moduleId) {
            "Height" -> HeightRetrievePrimitiveResponse::class.java
            "HeartRate",
            "RestingHeartRate" -> HeartRateRetrievePrimitiveResponse::class.java
            "RestingBreathingRate" -> RestingBreathingRateRetrievePrimitiveResponse::class.java
            "SleepQuestions" -> SleepRetrievePrimitiveResponse::class.java
            "SelfHealthRate" -> SelfHealthRatedRetrievePrimitiveResponse::class.java
            "NumericMemory" -> NumericMemoryRetrievePrimitiveResponse::class.java
            "Weight" -> WeightRetrievePrimitiveResponse::class.java
            "ReactionTime" -> ReactionTimeRetrievePrimitiveResponse::class.java
            "PulseOximetry" -> PulseOximetryRetrievePrimitiveResponse::class.java
            "AlcoholConsumption" -> AlcoholRetrievePrimitiveResponse::class.java
            "SmokeQuestions" -> SmokeRetrievePrimitiveResponse::class.java
            "BloodPressure" -> BloodPressurePrimitiveResponse::class.java
            "OxygenSaturation" -> OxygenSaturationRetrievePrimitiveResponse::class.java
            "Questionnaire" -> QuestionnaireRetrievePrimitiveResponse::class.java
            "Symptom" -> SymptomRetrievePrimitiveResponse::class.java
            "Step" -> StepRetrievePrimitiveResponse::class.java
            "Temperature" -> TemperatureRetrievePrimitiveResponse::class.java
            "Photo" -> PhotoRetrievePrimitiveResponse::class.java
            "Journal" -> JournalRetrievePrimitiveResponse::class.java
            "Covid19DailyCheckIn" -> Covid19DailyCheckInPrimitiveResponse::class.java
            "RevereTest" -> WordRecallRetrievePrimitiveResponse::class.java
            "Covid19RiskScoreCoreQuestions" -> Covid19RiskScoreCoreRetrievePrimitiveResponse::class.java
            "Covid19RiskScore" -> RiskScoreRetrievePrimitiveResponse::class.java
            "WaistToHeight" -> WaistToHeightPrimitiveResponse::class.java
            "HighFrequencyStep" -> HighFrequencyStepRetrievePrimitiveResponse::class.java
            "HScore" -> HealthScoreRetrievePrimitiveResponse::class.java
            else -> {
                // An unmapped id is logged through Timber and then rethrown, which aborts the
                // whole deserialization instead of skipping the module.
                val exception =
                    RuntimeException("Module not supported: $moduleId")
                Timber.e(exception)
                throw exception
            }
        }
    }
}
