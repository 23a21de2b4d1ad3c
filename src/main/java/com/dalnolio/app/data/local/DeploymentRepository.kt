/*
 * Fetches the user's deployment configuration from the remote source, merges it into the stored
 * deployment, rebuilds the stored task list and caches the deployment logo. Both getDeployment
 * overloads run the same steps in order: saveDeployment updates the local copy and preferences,
 * saveTasks purges and rewrites tasks, and then a presigned URL is requested and the logo fetched
 * through Glide. The logo is fetched only when the deployment has an icon and no cached logo file
 * exists. That cached file under cacheDir is the shared state that decides whether a later call
 * tries the download again, and a failed Glide fetch writes no file.
 */
package com.dalnolio.app.data.local

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.dalnolio.app.data.converter.FeaturesRemoteToLocalConverter
import com.dalnolio.app.data.converter.LearnRemoteToLocalConverter
import com.dalnolio.app.data.converter.ModuleConfigToTaskConverter
import com.dalnolio.app.data.converter.ModuleScheduleToTaskScheduleConverter
import com.dalnolio.app.data.converter.ProfileRemoteToLocalConverter
import com.dalnolio.app.data.converter.TaskOrderConverter
import com.dalnolio.app.data.remote.DeploymentRemoteDataSource
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.QuestionnaireConfigBody
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_networking.models.deployment.Deployment
import com.dalnolio.mp_networking.models.deployment.ModuleConfig
import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException

class DeploymentRepository(
    private val context: Context,
    private val deploymentRemoteDS: DeploymentRemoteDataSource,
    private val deploymentLocalDS: DeploymentObjectStoreRepository,
    private val downloadUrlAPI: DownloadUrlAPI,
    private val taskRepo: TaskObjectStoreRepository,
    private val moduleConfigToTaskConverter: ModuleConfigToTaskConverter,
    private val moduleScheduleToTaskScheduleConverter: ModuleScheduleToTaskScheduleConverter,
    private val learnConverter: LearnRemoteToLocalConverter,
    private val featureConverter: FeaturesRemoteToLocalConverter,
    private val profileConverter: ProfileRemoteToLocalConverter,
    private val preferencesManager: PreferencesManager,
    private val featureToggles: FeatureToggles,
    private val taskOrderConverter: TaskOrderConverter? = null,
) {

    /**
     * As a getter, this builds a new mapper on every access. The ThreeTen module handles the date
     * and duration types, and with timestamps disabled they are written as text rather than
     * numbers.
     */
    private val objectMapper: ObjectMapper
        get() = jacksonObjectMapper()
            .registerModule(ThreeTenModule())
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)

    /**
     * An Err is returned straight out of the when, so nothing is saved. An Ok runs the saves
     * inside also, then the logo download runs after the when yields the deployment, and the
     * result is wrapped in Ok again.
     */
    suspend fun getDeployment(): Result<Deployment, Error> {
        var isLogoDownloadNeeded = false
        var presignedUrl: String? = null

        return when (val result = deploymentRemoteDS.getUserConfig()) {
            is Ok -> result.value.also { deployment ->

                saveDeployment(deployment)
                saveTasks(deployment)

                val file = File(context.cacheDir, DEPLOYMENT_LOGO)

                val icon = deployment.icon

                if (icon != null && !file.exists()) {
                    isLogoDownloadNeeded = true
                    val presignedUrlResponse =
                        downloadUrlAPI.downloadUrl(icon.bucket!!, icon.key!!)
                    // On an unsuccessful response presignedUrl stays null, and
                    // downloadDeploymentLogo then does nothing.
                    if (presignedUrlResponse.isSuccessful) presignedUrl =
                        presignedUrlResponse.body()
                }
            }

            else -> return result
        }.also {
            if (isLogoDownloadNeeded) downloadDeploymentLogo(presignedUrl)
        }.let {
            Ok(it)
        }
    }

    /**
     * Does the same as the no-argument overload for a given userId, but inside map: an Err passes
     * through untouched, and the logo step runs inside the mapping.
     */
    suspend fun getDeployment(userId: String): Result<Deployment, Error> =
        deploymentRemoteDS.getUserConfig(userId)
            .map { deployment ->
                saveDeployment(deployment)
                saveTasks(deployment)

                var isLogoDownloadNeeded = false
                var presignedUrl: String? = null
                val file = File(context.cacheDir, DEPLOYMENT_LOGO)

                val icon = deployment.icon

                if (icon != null && !file.exists()) {
                    isLogoDownloadNeeded = true
                    val presignedUrlResponse =
                        downloadUrlAPI.downloadUrl(icon.bucket!!, icon.key!!)
                    if (presignedUrlResponse.isSuccessful) presignedUrl =
                        presignedUrlResponse.body()
                }
                if (isLogoDownloadNeeded) downloadDeploymentLogo(presignedUrl)

                deployment
            }

    /**
     * Merges only into a deployment that is already stored. When the local read gives Err, nothing
     * is saved and no preference changes. Remote learn, features or profile that are null leave
     * the stored values as they were.
     */
    private fun saveDeployment(deployment: Deployment) {
        when (val deploymentResult = deploymentLocalDS.getDeployment()) {
            is Ok -> deploymentResult.value
                .also {
                    // The preference is the inverse of the remote flag: consentNeeded true sets
                    // isConsentAgreed false. A null flag leaves the preference unchanged.
                    deployment.consentNeeded?.let { consentNeeded ->
                        preferencesManager.isConsentAgreed = !consentNeeded
                    }
                    it.id = deployment.deploymentId ?: ""
                    // The CHINA app type always gets false. Other types take the remote value,
                    // with null counting as false.
                    val keyActionsEnabled = if (featureToggles.appType != FeatureToggles.AppType.CHINA) {
                        deployment.keyActionsEnabled ?: false
                    } else {
                        false
                    }
                    preferencesManager.keyActionsEnabled = keyActionsEnabled
                    deployment.learn?.let { learn ->
                        val nLearn = learnConverter(learn)
                        it.learn = nLearn
                        // This can only switch the learn tab on; an empty or missing learn section
                        // never resets the flag to false here.
                        if (!nLearn.sections.isNullOrEmpty()) {
                            preferencesManager.shouldDisplayLearnTab = true
                        }
                    }
                    deployment.features?.let { features ->
                        preferencesManager.isAppointmentsEnabled = features.appointment ?: false
                        preferencesManager.isHealthDeviceIntegrationEnabled = features.healthDeviceIntegration ?: false
                        it.features = featureConverter(features)

                    }
                    deployment.profile?.let { profile ->
                        it.profile = profileConverter(profile)
                    }
                    preferencesManager.apply {
                        // Missing URLs overwrite earlier values with empty strings rather than
                        // keeping them.
                        privacyPolicy = deployment.privacyPolicyUrl.orEmpty()
                        eula = deployment.eulaUrl.orEmpty()
                        tnc = deployment.termAndConditionUrl.orEmpty()
                    }

                }.also { deploymentLocalDS.saveDeployment(it) }
            is Err -> Unit
        }
    }

    fun getLocalDeployment() = deploymentLocalDS.getDeployment()

    /**
     * Non-questionnaire modules map one-to-one to tasks. Questionnaire modules are instead turned
     * into Forms that are gathered into a single task.
     */
    private fun saveTasks(deployment: Deployment) {
        val tasks = mutableListOf<Task>()

        val forms = mutableListOf<Form>()

        deployment.moduleConfigs?.forEach { module ->
            if (module.moduleId == ModuleTaskType.Questionnaire.name) {
                val form = objectMapper.convertValue(module.configBody, Form::class.java)
                // Comparing with false drops forms whose isForManager is null as well as true.
                if (form.isForManager == false) {
                    form.moduleConfigId = module.id ?: ""
                    forms.add(form.copy(order = module.order))
                }
            } else {
                tasks += moduleConfigToTaskConverter(module)
            }
        }

        // The one questionnaire task takes its schedule, about text and order from the first
        // questionnaire module found. It is added even when every form was filtered out, leaving
        // it with an empty form list.
        deployment.moduleConfigs?.takeIf { it.isNotEmpty() }
            ?.find { it.moduleId == ModuleTaskType.Questionnaire.name }
            ?.let { moduleConfig ->
                val questionnaireTask = createQuestionnaireTask(moduleConfig, forms)
                tasks.add(questionnaireTask)
            }

        // Tasks are purged before saving so tasks of removed modules do not remain. When
        // moduleConfigs is null, the purge still runs and an empty list is saved.
        taskRepo.purgeTasks()

        // Without a taskOrderConverter, tasks are saved unchanged.
        tasks.map { task -> taskOrderConverter?.invoke(task) ?: task }
            .also { taskRepo.saveTasks(it) }
    }

    private fun createQuestionnaireTask(
        moduleConfig: ModuleConfig,
        forms: List<Form>,
    ): Task {
        // sortedBy places forms with a null order first: orders 3, null, 1 become null, 1, 3.
        val sortedForms = forms.sortedBy { it.order }
        return Task(
            id = "",
            type = ModuleTaskType.Questionnaire,
            scheduleApi = moduleScheduleToTaskScheduleConverter(moduleConfig.schedule),
            about = moduleConfig.about,
            order = moduleConfig.order ?: 0,
            configBody = QuestionnaireConfigBody(forms = sortedForms.toMutableList())
        )
    }

    private fun downloadDeploymentLogo(url: String?) {

        // When the toggle is off, the presigned URL already fetched goes unused and no file is
        // written, so every later call requests a URL again.
        if (!isDeploymentLogoEnabled()) return

        if (url != null) {
            try {
                // get() blocks the calling thread until Glide finishes loading or fails. A failure
                // surfaces as ExecutionException, which is swallowed below.
                val bitmap: Bitmap =
                    Glide.with(context).asBitmap().load(url).submit().get()
                saveDeploymentLogo(bitmap)
            } catch (ignore: IOException) {
                // Failed downloads are ignored.
            } catch (ignore: ExecutionException) {
                // Failed downloads are ignored.
            }
        }
    }

    private fun saveDeploymentLogo(bitmap: Bitmap) {
        val file =
            File(context.cacheDir, DEPLOYMENT_LOGO)
        try {
            // use closes the stream even if compress throws. PNG is lossless, so the quality value
            // of 100 has no effect.
            FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            }
        } catch (e: IOException) {
            // The error is only printed; callers get no signal. A file already opened by
            // FileOutputStream may remain and would stop later downloads.
            e.printStackTrace()
        }
    }

    private fun isDeploymentLogoEnabled() = featureToggles.isDeploymentLogoEnabled

    companion object {
        /**
         * The same name is used by the existence check in getDeployment and by saveDeploymentLogo,
         * so both refer to one cache file.
         */
        private const val DEPLOYMENT_LOGO = "deployment_logo.png"
    }
}
