/*
 * Persists app flags, session strings, document text and a step-sync time as typed properties over
 * two SharedPreferences files opened in private mode. Most properties read their key with the
 * default paired to it in the companion object. Every setter goes through the private edit helper,
 * which applies the change asynchronously. Base URL and bucket live in a separate file, so clear()
 * wipes everything else but leaves those two. String getters fall back to an empty string when the
 * platform returns null.
 */
package com.dalnolio.mp_utils

import android.content.Context
import android.content.SharedPreferences
import org.threeten.bp.Instant

/**
 * Both preference handles are fetched once, when the manager is constructed from the given
 * Context, and reused by every property.
 */
class PreferencesManager(context: Context) {

    /**
     * Opens one editor, runs the block on it, then calls apply, so each setter's writes are
     * applied together. The bare edit() inside resolves to the member SharedPreferences.edit()
     * rather than this extension, because it takes no argument and members win over extensions.
     */
    private fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Main file: every property except baseUrl and bucket reads and writes here, and clear()
     * empties only this file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(NAME, MODE)
    /**
     * Separate file holding base URL and bucket, so those values survive clear().
     */
    private val baseUrlPreferences: SharedPreferences = context.getSharedPreferences(BASE_URL_PREF_NAME, MODE)

    /**
     * When the key is absent, or the stored set comes back null, this returns the shared default
     * HashSet from the companion object.
     */
    var taskIdSet: Set<String>
        get() = preferences.getStringSet(TASK_ID_SET.first, TASK_ID_SET.second) ?: TASK_ID_SET.second
        set(value) = preferences.edit { putStringSet(TASK_ID_SET.first, value) }

    var isTasksCacheAvailable: Boolean
        get() = preferences.getBoolean(IS_TASKS_CACHE_AVAILABLE.first,
                IS_TASKS_CACHE_AVAILABLE.second)
        set(value) = preferences.edit { putBoolean(IS_TASKS_CACHE_AVAILABLE.first,
                value) }

    var isUserDataCacheAvailable: Boolean
        get() = preferences.getBoolean(IS_USER_DATA_CACHE_AVAILABLE.first,
                IS_USER_DATA_CACHE_AVAILABLE.second)
        set(value) = preferences.edit {
            putBoolean(
                    IS_USER_DATA_CACHE_AVAILABLE.first,
                    value
            )
        }

    var isConsentAgreed: Boolean
        get() = preferences.getBoolean(IS_CONSENT_AGREED.first, IS_CONSENT_AGREED.second)
        set(value) = preferences.edit { putBoolean(IS_CONSENT_AGREED.first, value) }

    var keyActionsEnabled: Boolean
        get() = preferences.getBoolean(KEY_ACTIONS_ENABLED.first, KEY_ACTIONS_ENABLED.second)
        set(value) = preferences.edit { putBoolean(KEY_ACTIONS_ENABLED.first, value) }

    var isHealthDeviceIntegrationEnabled: Boolean
        get() = preferences.getBoolean(IS_HEALTH_DEVICE_INTEGRATION_ENABLED.first, IS_HEALTH_DEVICE_INTEGRATION_ENABLED.second)
        set(value) = preferences.edit {
            putBoolean(IS_HEALTH_DEVICE_INTEGRATION_ENABLED.first, value)
        }

    var isAppointmentsEnabled: Boolean
        get() = preferences.getBoolean(IS_APPOINTMENT_ENABLED.first, IS_APPOINTMENT_ENABLED.second)
        set(value) = preferences.edit { putBoolean(IS_APPOINTMENT_ENABLED.first, value) }

    /**
     * Reads as an empty string when never set; the elvis operator covers getString's nullable
     * platform return, and the token properties below follow the same pattern.
     */
    var uid: String
        get() = preferences.getString(UID.first, UID.second) ?: ""
        set(value) = preferences.edit { putString(UID.first, value) }

    var refreshToken: String
        get() = preferences.getString(REFRESH_TOKEN.first, REFRESH_TOKEN.second) ?: ""
        set(value) = preferences.edit { putString(REFRESH_TOKEN.first, value) }

    var authToken: String
        get() = preferences.getString(AUTH_TOKEN.first, AUTH_TOKEN.second) ?: ""
        set(value) = preferences.edit { putString(AUTH_TOKEN.first, value) }

    /**
     * The default is true, so this reads true until it is first written false.
     */
    var inputHeightFirstTime: Boolean
        get() = preferences.getBoolean(INPUT_HEIGHT_FIRST_TIME.first, INPUT_HEIGHT_FIRST_TIME.second)
        set(value) = preferences.edit { putBoolean(INPUT_HEIGHT_FIRST_TIME.first, value) }

    var isModuleResultCacheAvailable: Boolean
        get() = preferences.getBoolean(IS_MODULE_RESULT_RESULTS_CACHE_AVAILABLE.first,
                IS_MODULE_RESULT_RESULTS_CACHE_AVAILABLE.second)
        set(value) = preferences.edit { putBoolean(IS_MODULE_RESULT_RESULTS_CACHE_AVAILABLE.first,
                value) }

    var isMedicationCacheAvailable: Boolean
        get() = preferences.getBoolean(IS_MEDICATION_CACHE_AVAILABLE.first,
                IS_MEDICATION_CACHE_AVAILABLE.second)
        set(value) = preferences.edit { putBoolean(IS_MEDICATION_CACHE_AVAILABLE.first,
                value) }

    var isOnboardingQuestionnaireCompleted: Boolean
        get() = preferences.getBoolean(IS_ONBOARDING_QUESTIONNAIRE_COMPLETED.first,
                IS_ONBOARDING_QUESTIONNAIRE_COMPLETED.second)
        set(value) = preferences.edit { putBoolean(IS_ONBOARDING_QUESTIONNAIRE_COMPLETED.first,
                value) }

    var isBaselineQuestionnaireCompleted: Boolean
        get() = preferences.getBoolean(IS_BASELINE_QUESTIONNAIRE_COMPLETED.first,
                IS_BASELINE_QUESTIONNAIRE_COMPLETED.second)
        set(value) = preferences.edit { putBoolean(IS_BASELINE_QUESTIONNAIRE_COMPLETED.first, value) }

    var shouldDisplayLearnTab: Boolean
        get() = preferences.getBoolean(SHOULD_DISPLAY_LEARN_TAB.first, SHOULD_DISPLAY_LEARN_TAB.second)
        set(value) = preferences.edit { putBoolean(SHOULD_DISPLAY_LEARN_TAB.first, value) }

    /**
     * Reads and writes the base URL file, not the main one, so clear() leaves this value in place.
     */
    var baseUrl: String
        get() = baseUrlPreferences.getString(BASE_URL.first, BASE_URL.second) ?: ""
        set(value) = baseUrlPreferences.edit { putString(BASE_URL.first, value) }

    var bucket: String
        get() = baseUrlPreferences.getString(BUCKET.first, BUCKET.second) ?: ""
        set(value) = baseUrlPreferences.edit { putString(BUCKET.first, value) }

    // Stored as epoch seconds; a null value removes the stored time
    var lastStepSyncTime: Instant?
        get() = preferences.getLong(LAST_STEPS_SYNC_TIME_SECS, 0).let { if (it > 0) Instant.ofEpochSecond(it) else null }
        set(value) = preferences.edit {
            // Only whole epoch seconds are kept, so sub-second precision is lost: an Instant 1.5 s
            // after the epoch stores 1 and reads back as exactly 1 s. Because the getter treats 0
            // or negative values as unset, an Instant at or before the epoch reads back as null.
            value?.let { putLong(LAST_STEPS_SYNC_TIME_SECS, it.epochSecond) } ?: remove(LAST_STEPS_SYNC_TIME_SECS)
        }

    var isCohortIdCompleted : Boolean
        get() = preferences.getBoolean(IS_COHORT_ID_COMPLETED.first, IS_COHORT_ID_COMPLETED.second)
        set(value) = preferences.edit { putBoolean(IS_COHORT_ID_COMPLETED.first, value) }

    /**
     * The default is true, so screening reads as needed until something stores false.
     */
    var isScreeningNeeded : Boolean
        get() = preferences.getBoolean(IS_SCREENING_NEEDED.first, IS_SCREENING_NEEDED.second)
        set(value) = preferences.edit { putBoolean(IS_SCREENING_NEEDED.first, value) }

    var privacyPolicy : String
        get() = preferences.getString(PRIVACY_POLICY.first, PRIVACY_POLICY.second) ?: ""
        set(value) = preferences.edit { putString(PRIVACY_POLICY.first, value) }

    var eula : String
        get() = preferences.getString(EULA.first, EULA.second) ?: ""
        set(value) = preferences.edit { putString(EULA.first, value) }

    var tnc : String
        get() = preferences.getString(TNC.first, TNC.second) ?: ""
        set(value) = preferences.edit { putString(TNC.first, value) }

    /**
     * Removes every key in the main file, including uid and both tokens, and applies
     * asynchronously. Base URL and bucket stay, because they live in the other file.
     */
    fun clear() = preferences.edit { clear() }

    /**
     * Each Pair holds an on-disk key string and the default returned when that key is absent.
     * Changing a key string leaves values already stored under the old key unread.
     */
    companion object {
        private const val NAME = "dalnolio-prefs"
        private const val MODE = Context.MODE_PRIVATE

        /**
         * This single default set instance is shared by every manager, and the taskIdSet getter
         * returns it directly when nothing is stored.
         */
        private val TASK_ID_SET = Pair("task_id_set", HashSet<String>())
        private val IS_TASKS_CACHE_AVAILABLE = Pair("is_tasks_cache_available", false)
        private val IS_USER_DATA_CACHE_AVAILABLE = Pair("is_user_data_cache_available", false)
        private val IS_CONSENT_AGREED = Pair("is_consent_agreed", false)
        private val KEY_ACTIONS_ENABLED = Pair("key_actions_enabled", false)
        private val IS_APPOINTMENT_ENABLED = Pair("is_key_appointment_enabled", false)
        private val IS_HEALTH_DEVICE_INTEGRATION_ENABLED = Pair("is_health_device_integration_enabled", false)
        private val UID = Pair("uid", "")
        private val REFRESH_TOKEN = Pair("refresh_token", "")
        private val AUTH_TOKEN = Pair("auth_token", "")
        private val INPUT_HEIGHT_FIRST_TIME = Pair("input_height_first_time", true)
        private val IS_MODULE_RESULT_RESULTS_CACHE_AVAILABLE = Pair("module_results_cache", false)
        private val IS_MEDICATION_CACHE_AVAILABLE = Pair("medication_cache", false)
        private val IS_ONBOARDING_QUESTIONNAIRE_COMPLETED =
                Pair("is_onboarding_questionnaire_completed", false)
        private val IS_BASELINE_QUESTIONNAIRE_COMPLETED =
                Pair("is_baseline_questionnaire_completed", false)
        private val SHOULD_DISPLAY_LEARN_TAB = Pair("should_display_lear_tab", false)
        private val BASE_URL = Pair("base_url", "")
        private val BUCKET = Pair("bucket", "")
        private val IS_COHORT_ID_COMPLETED = Pair("is_cohort_id_completed", false)
        private val IS_SCREENING_NEEDED = Pair("is_screening_needed", true)
        private val PRIVACY_POLICY = Pair("privacy_policy", "")
        private val EULA = Pair("eula", "")
        private val TNC = Pair("tnc", "")
        private const val BASE_URL_PREF_NAME = "baseUrl-prefs"
        /**
         * Uses a fully qualified key string, unlike the short keys above. It is stored as a Long
         * and read with a default of 0, which the getter maps to null.
         */
        private const val LAST_STEPS_SYNC_TIME_SECS = "com.dalnolio.mp_utils.PreferencesManager.LAST_STEPS_SYNC_TIME_SECS"
    }

}
