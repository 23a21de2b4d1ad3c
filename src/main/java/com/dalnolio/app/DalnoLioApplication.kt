/*
 * Starts up the app process. onCreate runs each library and service setup in a fixed order, and
 * configuration changes keep the Lokalise cache locale in step. Koin must start before any step
 * that resolves dependencies, because the injected fields and the get() and getKoin() calls all
 * read the container built in initKoin. Feature toggles decide whether Lokalise pre-release
 * translations, native step syncing and analytics are switched on. As a Configuration.Provider,
 * the class also gives WorkManager its configuration.
 */
package com.dalnolio.app

import android.app.Application
import android.os.Build
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.work.Configuration
import co.lokalise.android.sdk.LokaliseSDK
import com.galraren.telemedicine.telemedicine.di.telemedicineModule
import com.jakewharton.threetenabp.AndroidThreeTen
import com.dalnolio.analytics.Analytics
import com.dalnolio.app.alivecore.di.aliveCoreModule
import com.dalnolio.app.cohortid.di.cohortIdModule
import com.dalnolio.app.consent.di.consentModule
import com.dalnolio.app.dailycheckin.di.dailyCheckInModule
import com.dalnolio.app.di.configModule
import com.dalnolio.app.di.devicesModule
import com.dalnolio.app.di.extraFlavorModules
import com.dalnolio.app.di.extraModule
import com.dalnolio.app.di.flavorModule
import com.dalnolio.app.di.homeModule
import com.dalnolio.app.di.mobileInputModule
import com.dalnolio.app.di.networkingModule
import com.dalnolio.app.di.notificationModule
import com.dalnolio.app.di.objectStoreModule
import com.dalnolio.app.di.questionnaireModule
import com.dalnolio.app.di.repoModule
import com.dalnolio.app.di.viewModule
import com.dalnolio.app.notification.NotificationManager
import com.dalnolio.app.onboarding.di.onBoardingModule
import com.dalnolio.app.profile.di.profileModule
import com.dalnolio.app.step.worker.SyncStepScheduler
import com.dalnolio.app.support.AppSupport
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_component.di.deviceIntegrationModule
import com.dalnolio.mp_ui_utils.lokalise.LokaliseCache
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import java.util.Locale

/**
 * Application class for DalnoLio
 * Responsible for initialising libraries and dependency injection
 */
class DalnoLioApplication : Application(), Configuration.Provider {

    /**
     * Koin resolves this lazily on first use, so it must not be read before initKoin has run.
     */
    private val notificationManager: NotificationManager by inject()
    private val featureToggles: FeatureToggles by inject()

    override fun onCreate() {
        enableDebugAppStrictMode()
        super.onCreate()
        // Loads time zone data for the ThreeTen backport so later date and time code can use it.
        AndroidThreeTen.init(this)
        initStetho()
        // Every later step resolves dependencies from Koin, so this call must stay ahead of them.
        initKoin()
        // Reads the injected featureToggles, so this step depends on Koin having started just
        // above.
        initLokalise()
        initEmojiLib()
        Strings.setupStrings(this)
        initialiseNotificationManager()
        initialiseSyncStepWorker()
        initialiseAnalytics()
        initialiseAppSupport()
    }

    private fun initLokalise() {
        LokaliseSDK.init(
            getString(R.string.lokalise_api_key),
            getString(R.string.lokalise_project_id),
            this
        )
        // The SDK is always initialised, but pre-release translations are requested and an update
        // is triggered only when this toggle is on.
        if (featureToggles.isLocaliseSdkEnabled) {
            LokaliseSDK.setPreRelease(true)
            LokaliseSDK.updateTranslations()
        }
    }

    private fun initKoin() {
        startKoin {
            androidContext(this@DalnoLioApplication)
            // extraFlavorModules is an array spread into the varargs, so a build flavor can
            // contribute any number of modules.
            modules(
                configModule,
                homeModule,
                questionnaireModule,
                repoModule,
                viewModule,
                objectStoreModule,
                mobileInputModule,
                networkingModule,
                extraModule,
                *extraFlavorModules,
                flavorModule,
                devicesModule,
                deviceIntegrationModule,
                telemedicineModule,
                notificationModule,
                onBoardingModule,
                cohortIdModule,
                consentModule,
                profileModule,
                aliveCoreModule,
                dailyCheckInModule
            )
        }
    }

    private fun initEmojiLib() {
        // Requests the emoji font from the Google Play services font provider, which is checked
        // against the certificate array resource.
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.libui_com_google_android_gms_fonts_certs
        )

        val config: EmojiCompat.Config = FontRequestEmojiCompatConfig(applicationContext, fontRequest)
            // Replace all emoji on Android 6 (API 23) and below
            .setReplaceAll(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)

        // Installs the configuration globally for EmojiCompat-aware text views and processing.
        EmojiCompat.init(config)
    }

    private fun initStetho() {}

    private fun initialiseNotificationManager() {
        notificationManager.initialise(this)
    }

    private fun initialiseSyncStepWorker() {
        val featureToggles: FeatureToggles = get()
        // The step sync is scheduled only when native step counting is toggled on. Otherwise no
        // scheduling call is made here.
        if (featureToggles.isNativeStepCountEnabled) {
            SyncStepScheduler.launch(this)
        }
    }

    private fun enableDebugAppStrictMode() {}

    /**
     * A plain default configuration, as androidx.startup's WorkManagerInitializer gives at the app's
     * start; WorkManager initialises on demand with it only when that initializer has not run.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    private fun initialiseAnalytics() {
        val featureToggles: FeatureToggles = get()
        if (featureToggles.isAnalyticsEnabled) {
            // getOrNull returns null instead of throwing when no Analytics.Tracker is defined, and
            // Analytics.initialise is still called in that case.
            Analytics.tracker = getKoin().getOrNull<Analytics.Tracker>()
            Analytics.initialise(this)
        }
    }

    private fun initialiseAppSupport() {
        // This step does nothing unless an AppSupport is defined in Koin.
        getKoin().getOrNull<AppSupport>()?.initialise()
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the Lokalise string cache in step with a locale change made while the app is
        // running.
        get<LokaliseCache>().setLocale(getLocale(newConfig))
    }

    /**
     * Picks the primary locale. From API 24 it is the first entry of the locale list, and
     * requireNotNull throws if that entry is null. Earlier versions use the deprecated single
     * locale field.
     */
    @Suppress("DEPRECATION")
    private fun getLocale(config: android.content.res.Configuration): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireNotNull(config.locales[0])
        } else {
            config.locale
        }
    }
}
