/*
 * Turns a finished TaskResult into the networking PrimitiveCreate payload that matches its task.
 * invoke hands off to getPrimitive, which picks a builder by comparing the result's taskID with
 * ModuleTaskType names. Each builder casts the untyped body to the value type it expects. It then
 * fills the shared fields: this converter's device name, the result's date as the start time, and
 * a deployment id that is fetched from the repository once per conversion. Photo, video and
 * high-frequency-step builders also wrap storage keys in S3Object using the constructor's region.
 * A task id with no branch throws.
 */
package com.dalnolio.mp_ui_component.data.converter

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.HighFrequencyStepResultValue
import com.dalnolio.mp_model.JournalResultValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.PhotoResultValue
import com.dalnolio.mp_model.StepResultValue
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.VideoResultValue
import com.dalnolio.mp_model.WordRecallTestCountValue
import com.dalnolio.mp_model.ZHeightScoreValue
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.modules.bloodpressure.BloodPressurePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.heartrate.HeartRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.height.HeightPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.journal.JournalPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.oxygen.OxygenSaturationPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.photo.PhotoPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.pulseoximetry.PulseOximetryPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.restingbreathingrate.RestingBreathingRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.symptom.SymptomPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.symptom.SymptomValue
import com.dalnolio.mp_networking.models.modules.temperature.TemperaturePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.video.VideoPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.HighFrequencyStepPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.StepPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.WeightPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.wordrecall.WordRecallPrimitiveCreate
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_networking.models.storage.S3Thumbnail
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import timber.log.Timber

/**
 * Stateless apart from its constructor values. deviceName is stamped on every primitive, bucket is
 * used only for photo and video objects, and region goes into every S3Object and S3Thumbnail built
 * here.
 */
class TaskResultToPrimitiveCreateConverter(private val deviceName: String,
                                           private val bucket: String,
                                           private val deploymentObjectStoreRepository: DeploymentObjectStoreRepository,
                                           private val region: String) :
        Converter<TaskResult, PrimitiveCreate> {

    /**
     * Each call builds a new primitive from the given result, and nothing is cached between calls.
     */
    override fun invoke(source: TaskResult): PrimitiveCreate {
        return getPrimitive(source)
    }

    private fun getPrimitive(result: TaskResult): PrimitiveCreate {
        with(result) {
            // Matching is on the enum constant's exact name string, so a taskID that differs in
            // case or spelling lands in the else branch. Both HeartRate and RestingHeartRate
            // produce a HeartRatePrimitiveCreate. RevereTest produces a WordRecallPrimitiveCreate.
            // A new ModuleTaskType only fails once a result of that type is converted, when the
            // RuntimeException is thrown.
            return when (taskID) {
                ModuleTaskType.Symptom.name -> getSymptomPrimitive(this)
                ModuleTaskType.Journal.name -> getJournalPrimitive(this)
                ModuleTaskType.BloodPressure.name -> getBloodPressurePrimitive(this)
                // bucket and region are passed explicitly here, but they are the same constructor
                // values the other builders read directly.
                ModuleTaskType.Photo.name -> getPhotoPrimitive(this, bucket, region)
                ModuleTaskType.Videos.name -> getVideoPrimitive(this)
                ModuleTaskType.HeightZScore.name -> getHeightPrimitive(this)
                ModuleTaskType.Weight.name -> getWeightPrimitive(this)
                ModuleTaskType.Step.name -> getStepPrimitive(this)
                ModuleTaskType.HighFrequencyStep.name -> getHighFrequencyStepPrimitive(this)
                ModuleTaskType.RevereTest.name -> getWordRecallPrimitive(this)
                ModuleTaskType.Temperature.name -> getTemperaturePrimitive(this)
                ModuleTaskType.HeartRate.name -> getHeartRatePrimitive(this)
                ModuleTaskType.RestingHeartRate.name -> getHeartRatePrimitive(this)
                ModuleTaskType.RestingBreathingRate.name -> getRestingBreathingRatePrimitive(this)
                ModuleTaskType.PulseOximetry.name -> getPulseOxymetryPrimitive(this)
                ModuleTaskType.OxygenSaturation.name -> getOxygenSaturationPrimitive(this)
                else -> throw RuntimeException("Task ${taskID} not supported")
            }
        }
    }

    // Falls back to an empty id when the deployment can't be loaded
    private fun getDeploymentId(): String {
        // The repository is queried again for every primitive built, so each conversion pays for
        // one lookup.
        val deployment = deploymentObjectStoreRepository.getDeployment()
        return when (deployment) {
            is Ok -> deployment.value.id
            is Err -> {
                // The error is only logged, so conversion goes on and the primitive is still built
                // rather than the failure reaching the caller.
                Timber.e(deployment.error.throwable)
                ""
            }
        }
    }

    private fun getSymptomPrimitive(taskResult: TaskResult): SymptomPrimitiveCreate {
        return with(taskResult) {
            // body is untyped, so a body of any other type makes this cast throw
            // ClassCastException; the same holds for every builder below.
            val resultValue = body as SymptomsResultValue
            // Each symptom keeps only its title and the severity taken from its severityScale. An
            // empty symptom list gives an empty values list, not an error.
            val symptomPrimitives = resultValue.symptoms.map {
                SymptomValue(it.title, it.severityScale.severity)
            }
            SymptomPrimitiveCreate(
                deviceName = deviceName,
                startDateTime = date,
                deploymentId = getDeploymentId(),
                values = symptomPrimitives)
        }
    }

    private fun getJournalPrimitive(taskResult: TaskResult): JournalPrimitiveCreate {
        return with(taskResult) {
            // The journal text is passed through unchanged.
            val resultValue = body as JournalResultValue
            JournalPrimitiveCreate(
                deviceName = deviceName,
                startDateTime = date,
                deploymentId = getDeploymentId(),
                value = resultValue.text
            )
        }
    }

    private fun getBloodPressurePrimitive(taskResult: TaskResult): BloodPressurePrimitiveCreate {
        return with(taskResult) {
            // Systolic and diastolic are copied straight into their separate fields.
            val resultValue = body as BloodPressureValue
            BloodPressurePrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    systolicValue = resultValue.systolic,
                    diastolicValue = resultValue.diastolic)

        }
    }

    private fun getPhotoPrimitive(taskResult: TaskResult, bucket: String, region: String): PhotoPrimitiveCreate {
        return with(taskResult) {
            // The original and the thumbnail share the constructor's bucket and region and differ
            // only in their keys, urlOriginal and urlThumbnail.
            val resultValue = body as PhotoResultValue
            PhotoPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    note = resultValue.note,
                    s3Object = S3Object(bucket, resultValue.urlOriginal, region),
                    s3Thumbnail = S3Thumbnail(bucket, resultValue.urlThumbnail, region))
        }
    }

    private fun getVideoPrimitive(taskResult: TaskResult): VideoPrimitiveCreate {
        return with(taskResult) {
            // Videos carry a single S3Object for the url, with no thumbnail.
            val resultValue = body as VideoResultValue
            VideoPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    note = resultValue.note,
                    s3Object = S3Object(bucket, resultValue.url, region))
        }
    }

    private fun getHeightPrimitive(taskResult: TaskResult): HeightPrimitiveCreate {
        return with(taskResult) {
            // Only the height field of the ZHeightScoreValue is sent.
            val resultValue = body as ZHeightScoreValue
            HeightPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = resultValue.height)
        }
    }

    private fun getWeightPrimitive(taskResult: TaskResult): WeightPrimitiveCreate {
        return with(taskResult) {
            // Weight arrives as a bare Double rather than a wrapper value, and it is sent without
            // conversion.
            val weight = body as Double
            WeightPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = weight)
        }
    }

    private fun getStepPrimitive(taskResult: TaskResult): StepPrimitiveCreate {
        return with(taskResult) {
            // Only the step count from the StepResultValue is sent.
            val stepResultValue = body as StepResultValue
            StepPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = stepResultValue.steps)
        }
    }

    private fun getHighFrequencyStepPrimitive(taskResult: TaskResult): HighFrequencyStepPrimitiveCreate {
        return with(taskResult) {
            // Unlike photo and video, the bucket here comes from the result body rather than the
            // constructor, while the region still comes from the constructor. This is also the
            // only builder that sets endDateTime, taken from the result's endDate.
            val stepResultValue = body as HighFrequencyStepResultValue
            HighFrequencyStepPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    endDateTime = endDate,
                    deploymentId = getDeploymentId(),
                    stepsObject = S3Object(stepResultValue.bucket, stepResultValue.key, region))
        }
    }

    private fun getTemperaturePrimitive(taskResult: TaskResult): TemperaturePrimitiveCreate {
        return with(taskResult) {
            // Double.toInt truncates toward zero, so a body of 37.8 is sent as 37.
            val temperature = (body as Double).toInt()
            TemperaturePrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = temperature)
        }
    }

    private fun getHeartRatePrimitive(taskResult: TaskResult): HeartRatePrimitiveCreate {
        return with(taskResult) {
            // Same truncation as temperature, so 72.9 becomes 72. Both heart rate task types share
            // this path.
            val heartRate = (body as Double).toInt()
            HeartRatePrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = heartRate)
        }
    }

    private fun getRestingBreathingRatePrimitive(taskResult: TaskResult): RestingBreathingRatePrimitiveCreate {
        return with(taskResult) {
            // The body must already be an Int. A Double body here throws, unlike the heart rate
            // and temperature builders, which cast to Double and then truncate.
            val restingBreathingRate = body as Int
            RestingBreathingRatePrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = restingBreathingRate)
        }
    }

    private fun getOxygenSaturationPrimitive(taskResult: TaskResult): OxygenSaturationPrimitiveCreate {
        // The cast binds tighter than the division, so the body must be a Double, and then it is
        // divided. For example, a body of 97.0 is sent as 0.97.
        return with(taskResult) {
            // percentage sent as a fraction
            val saturationPercentage = body as Double / 100
            OxygenSaturationPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = saturationPercentage)
        }
    }

    private fun getPulseOxymetryPrimitive(taskResult: TaskResult): PulseOximetryPrimitiveCreate {
        // Same conversion as oxygen saturation: a body of 95.5 is sent as 0.955. The two builders
        // differ only in the primitive type they create.
        return with(taskResult) {
            // percentage sent as a fraction
            val saturationPercentage = body as Double / 100
            PulseOximetryPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = saturationPercentage)
        }
    }

    private fun getWordRecallPrimitive(taskResult: TaskResult): WordRecallPrimitiveCreate {
        return with(taskResult) {
            // Only the count from the WordRecallTestCountValue is sent. This builder is reached
            // through the RevereTest task id.
            val wordRecallResultValue = body as WordRecallTestCountValue
            WordRecallPrimitiveCreate(deviceName = deviceName,
                    startDateTime = date,
                    deploymentId = getDeploymentId(),
                    value = wordRecallResultValue.count)
        }
    }


}
