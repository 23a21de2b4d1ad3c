/*
 * Builds launch intents for the questionnaire screen and then runs it. Each intent carries a form
 * ID or a config ID, a type string, an optional title and referrer, a required flag and an
 * optional welcome bundle. On create, the activity picks its navigation graph by whether a welcome
 * bundle was sent, then logs a module-started analytics event keyed on the type extra. A back
 * press goes to the top fragment first.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.questionnaire.welcome.WelcomeBundle
import com.dalnolio.app.ui.activity.questionnaire.welcome.WelcomeFragmentArgs
import com.dalnolio.ext.getTopFragmentOrNull
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_kit.basiccomponent.base.OnBackPressedListener

class QuestionnaireActivity : BaseActivity() {

    /**
     * The ID, config ID, source and required keys are public so other code can read them; the
     * title, referrer and welcome keys are private and are read only inside this class.
     */
    companion object {
        const val EXTRA_QUESTIONNAIRE_ID = "com.dalnolio.monitoring.feature.questionnaire.ui" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_ID"
        const val EXTRA_QUESTIONNAIRE_CONFIG_ID = "com.dalnolio.monitoring.feature.questionnaire.ui" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_CONFIG_ID"
        const val EXTRA_QUESTIONNAIRE_SOURCE = "com.dalnolio.monitoring.feature.questionnaire.ui" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_SOURCE"
        private const val EXTRA_QUESTIONNAIRE_TITLE = "com.dalnolio.app.ui.activity.questionnaire" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_TITLE"
        private const val EXTRA_QUESTIONNAIRE_REFERRER = "com.dalnolio.app.ui.activity.questionnaire" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_REFERRER"
        private const val EXTRA_QUESTIONNAIRE_WELCOME = "com.dalnolio.monitoring.feature.questionnaire.ui" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_WELCOME"
        const val EXTRA_QUESTIONNAIRE_IS_REQUIRED = "com.dalnolio.app.ui.activity.questionnaire" +
            ".QuestionnaireActivity.EXTRA_QUESTIONNAIRE_IS_REQUIRED"

        /**
         * @param formId the questionnaire form ID
         * @param type the questionnaire type, e.g. Strings.rScore, Strings.cScore or
         * Strings.profile_questionnaire
         * @param title the questionnaire title
         * @param isRequired whether the questionnaire is marked as required
         */
        fun getLauncherIntent(
            context: Context,
            formId: String?,
            type: String,
            bundle: WelcomeBundle? = null,
            title: String? = null,
            isRequired: Boolean = false,
            referrer: ModuleStartedEvent.Source? = null
        ) = Intent(context, QuestionnaireActivity::class.java).apply {
            // This writes the ID key, while getConfigIdLauncherIntent writes the config ID key
            // instead, so an intent built here carries only one of the two.
            putExtra(EXTRA_QUESTIONNAIRE_ID, formId)
            putExtra(EXTRA_QUESTIONNAIRE_SOURCE, type)
            putExtra(EXTRA_QUESTIONNAIRE_TITLE, title)
            // trackStartedEvent reads this back with getSerializableExtra and a safe cast, so a
            // missing or null referrer becomes null there.
            putExtra(EXTRA_QUESTIONNAIRE_REFERRER, referrer)
            putExtra(EXTRA_QUESTIONNAIRE_IS_REQUIRED, isRequired)
            // The welcome key is set only for a non-null bundle; without it, onCreate falls back
            // to the plain questionnaire graph.
            if (bundle != null) putExtra(EXTRA_QUESTIONNAIRE_WELCOME, bundle)
        }

        /**
         * @param configId the questionnaire config ID
         * @param type the questionnaire type, e.g. Strings.rScore, Strings.cScore or
         * Strings.profile_questionnaire
         * @param title the questionnaire title
         * @param isRequired whether the questionnaire is marked as required
         */
        fun getConfigIdLauncherIntent(
            context: Context,
            configId: String?,
            type: String,
            bundle: WelcomeBundle? = null,
            title: String? = null,
            isRequired: Boolean = false,
            referrer: ModuleStartedEvent.Source? = null
        ) = Intent(context, QuestionnaireActivity::class.java).apply {
            putExtra(EXTRA_QUESTIONNAIRE_CONFIG_ID, configId)
            putExtra(EXTRA_QUESTIONNAIRE_SOURCE, type)
            putExtra(EXTRA_QUESTIONNAIRE_TITLE, title)
            putExtra(EXTRA_QUESTIONNAIRE_REFERRER, referrer)
            putExtra(EXTRA_QUESTIONNAIRE_IS_REQUIRED, isRequired)
            if (bundle != null) putExtra(EXTRA_QUESTIONNAIRE_WELCOME, bundle)
        }

        /**
         * No form ID and no title are passed, so trackStartedEvent must tell this launch apart by
         * its type alone.
         */
        fun getRScoreLauncherIntent(
            context: Context,
            bundle: WelcomeBundle? = null,
            isRequired: Boolean = false,
            referrer: ModuleStartedEvent.Source? = null
        ) = getLauncherIntent(context, null, Strings.rScore, bundle, isRequired = isRequired, referrer = referrer)

        fun getCScoreLauncherIntent(
            context: Context,
            bundle: WelcomeBundle? = null,
            isRequired: Boolean = false,
            referrer: ModuleStartedEvent.Source? = null
        ) = getLauncherIntent(context, null, Strings.cScore, bundle, isRequired = isRequired, referrer = referrer)

        /**
         * The default bundle shows the daily check-in welcome, and passing null skips it. The type
         * is the enum constant's name rather than a Strings value, and with no title passed the
         * event title is null.
         */
        fun getDailyCheckInLauncherIntent(
            context: Context,
            bundle: WelcomeBundle? = WelcomeBundle.forDailyCheckIn(),
            isRequired: Boolean = false,
            referrer: ModuleStartedEvent.Source? = null
        ) = getLauncherIntent(
            context,
            null,
            ModuleTaskType.Covid19DailyCheckIn.name,
            bundle,
            isRequired = isRequired,
            referrer = referrer
        )

        /**
         * Strings.profile_questionnaire is passed as both type and title, so a generic
         * questionnaire event carries it as the title. There is no referrer parameter, so the
         * referrer is always null here.
         */
        fun getProfileLauncherIntent(
            context: Context,
            bundle: WelcomeBundle? = WelcomeBundle.forBaseline(false),
            isRequired: Boolean = false
        ) = getLauncherIntent(
            context, null, Strings.profile_questionnaire,
            bundle,
            Strings.profile_questionnaire,
            isRequired = isRequired
        )
    }

    /**
     * Being lazy, this reads the intent only on first access in onCreate, once the activity holds
     * its launching intent.
     */
    private val welcomeBundle: WelcomeBundle? by lazy {
        intent.getParcelableExtra(EXTRA_QUESTIONNAIRE_WELCOME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaire)
        // This runs after setContentView because the fragmentNav container exists only once the
        // layout is inflated.
        val navController = findNavController(R.id.fragmentNav)
        // With a bundle, the welcome graph starts with it as WelcomeFragmentArgs; for example,
        // getDailyCheckInLauncherIntent's default bundle takes this path, while a null bundle
        // takes the plain graph.
        welcomeBundle?.let {
            navController.setGraph(
                R.navigation.fqnr_navigation_welcome_questionnaire,
                WelcomeFragmentArgs(it).toBundle()
            )
        } ?: navController.setGraph(R.navigation.fqnr_navigation_questionnaire)
        trackStartedEvent()
    }

    private fun trackStartedEvent() {
        val referrer = intent.getSerializableExtra(EXTRA_QUESTIONNAIRE_REFERRER) as? ModuleStartedEvent.Source
        val type = intent.getStringExtra(EXTRA_QUESTIONNAIRE_SOURCE)
        val title = intent.getStringExtra(EXTRA_QUESTIONNAIRE_TITLE)
        // For example, a type equal to Strings.rScore logs an RScore event with the referrer. Any
        // other type, including a null one, falls to the generic branch, which is the only one
        // that also sends the title.
        when (type) {
            Strings.cScore -> Analytics.track(
                ModuleStartedEvent(ModuleTaskType.HealthScore, referrer)
            )
            Strings.rScore -> Analytics.track(
                ModuleStartedEvent(ModuleTaskType.RScore, referrer)
            )
            else -> Analytics.track(
                ModuleStartedEvent(ModuleTaskType.Questionnaire, referrer, title)
            )
        }
    }

    /**
     * The top fragment gets the first chance to handle back. A true result means it consumed the
     * press; otherwise default handling runs.
     */
    override fun onBackPressed() {
        val activeFragment = getTopFragmentOrNull()
        if (activeFragment is OnBackPressedListener) {
            if (activeFragment.onBackPressed()) return
        }
        super.onBackPressed()
    }
}
