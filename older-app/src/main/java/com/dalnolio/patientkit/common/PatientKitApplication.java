/*
 * Acts as the process-wide entry point. Before any instance exists, a static block queues Gson
 * adapters that PatientKitNetworking later builds into its parser. onCreate then builds the
 * profile and credentials repositories and the session and patient-activity managers, and starts
 * the image, crash-reporting, kill-switch and date-time libraries. The running instance is kept in
 * a static field, so the static accessors reach its managers from anywhere once onCreate has run;
 * before that they throw NullPointerException or return null. resetSession and onConsentGiven
 * clear stored state and restart navigation at activity classes the host sets through the static
 * setters.
 */
package com.dalnolio.patientkit.common;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.configuration.ConfigurationSessionManager;
import com.dalnolio.patientkit.configuration.ConfigurationSessionManagerImpl;
import com.dalnolio.patientkit.configuration.UserSessionManager;
import com.dalnolio.patientkit.configuration.UserSessionManagerImpl;
import com.dalnolio.patientkit.killswitch.KillSwitchManager;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationGlobal;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationSession;
import com.dalnolio.patientkit.onboarding.consent.ConsentActivity;
import com.dalnolio.patientkit.onboarding.repository.CredentialsRepository;
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivityManager;
import com.dalnolio.patientkit.patientactivity.PatientActivityManagerImpl;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingConfiguration;
import com.dalnolio.patientkit.patientactivity.cameracommon.notes.PhotoNote;
import com.dalnolio.patientkit.patientactivity.questionnaire.Questionnaire;
import com.dalnolio.patientkit.profile.repository.ProfileRepository;
import com.dalnolio.patientkit.profile.repository.SharedPreferencesProfileRepository;
import com.securepreferences.SecurePreferences;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class PatientKitApplication extends Application {

    private final static String GLOBAL_APP_PREF = "Global_APP_PREF";

    static {
        // Static initialisation runs when the class is loaded, ahead of onCreate, so the adapters
        // below are queued before anything can call PatientKitNetworking.getInstance, which reads
        // them only once.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Register a custom Gson Serializer & DeSerializer
        PatientKitNetworking.addCustomClassAdapter(BranchingConfiguration.class, new BranchingConfiguration.Deserializer());
        // ConfigurationGlobal, Questionnaire and PhotoNote each get two entries, a serializer and
        // a deserializer, kept as separate pairs in PatientKitNetworking's lists;
        // BranchingConfiguration gets only a deserializer and GenericNetworkModel only a
        // serializer.
        PatientKitNetworking.addCustomClassAdapter(ConfigurationGlobal.class, new ConfigurationGlobal.Serializer());
        PatientKitNetworking.addCustomClassAdapter(ConfigurationGlobal.class, new ConfigurationGlobal.Deserializer());
        PatientKitNetworking.addCustomClassAdapter(Questionnaire.class, new Questionnaire.Serializer());
        PatientKitNetworking.addCustomClassAdapter(Questionnaire.class, new Questionnaire.Deserializer());
        PatientKitNetworking.addCustomClassAdapter(PhotoNote.class, new PhotoNote.Serializer());
        PatientKitNetworking.addCustomClassAdapter(PhotoNote.class, new PhotoNote.Deserializer());
        PatientKitNetworking.addCustomClassAdapter(GenericNetworkModel.class, new GenericNetworkModel.Serializer());
    }

    /**
     * Each call asks the framework for the private global preferences file rather than caching it;
     * the same file backs the configuration session manager.
     */
    public SharedPreferences sharedPreferences() {
        return getSharedPreferences(GLOBAL_APP_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new SecurePreferences over user_custom_pref.xml; the String cast on null
     * selects the constructor overload that takes a password string. onCreate uses it once, for
     * the user session manager.
     */
    public SecurePreferences newSecurePreferences() {
        return new SecurePreferences(this, (String) null, "user_custom_pref.xml");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /**
     * Set at the start of onCreate and never cleared; every static accessor below goes through it.
     */
    private static PatientKitApplication mApplicationInstance;


    protected ConfigurationSessionManager mConfigurationSessionManager;
    protected PatientActivityManager mPatientActivityManager;
    protected UserSessionManager mUserSessionManager;
    protected KillSwitchManager killSwitchManager;
    private CredentialsRepository credentialsRepository;

    private ProfileRepository profileRepository;


    /**
     * Static and unset until setBaseURLString runs; PatientKitNetworking's getURLStringOf and
     * getKillswitchURL read it, so it must be set before any URL is built.
     */
    private static String mBaseURLString;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run during the rest of onCreate, and any later static
        // accessor, finds the instance.
        mApplicationInstance = this;

        profileRepository = new SharedPreferencesProfileRepository(this);
        credentialsRepository = new SharedPreferencesCredentialsRepository(this);

        // The configuration manager shares the global preferences file and the profile repository,
        // and is passed into the patient activity manager, so it has to be built before that
        // manager.
        mConfigurationSessionManager = new ConfigurationSessionManagerImpl(sharedPreferences(), profileRepository);
        mUserSessionManager = new UserSessionManagerImpl(newSecurePreferences());
        mPatientActivityManager = new PatientActivityManagerImpl(mConfigurationSessionManager);
        killSwitchManager = new KillSwitchManager();


        // Fresco decodes progressive JPEGs, downsamples, and may resize and rotate network images;
        // BigImageViewer is given a Glide-based loader instead.
        Fresco.initialize(
                this,
                ImagePipelineConfig
                        .newBuilder(this)
                        .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                        .setResizeAndRotateEnabledForNetwork(true)
                        .setDownsampleEnabled(true)
                        .build());
        BigImageViewer.initialize(GlideImageLoader.with(this));

        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build());

        // Stored state is restored in a fixed sequence: the user first, then the configuration,
        // then the patient activities, and the symptoms last.
        mUserSessionManager.instantiateUserIfPossible();
        mConfigurationSessionManager.instantiateConfigurationIfPossible();
        mPatientActivityManager.configurePatientActivities();
        mConfigurationSessionManager.instantiateSymptomsIfPossible();

        initKillSwitch();
        initialiseThreeTenAbp();
    }

    private void initKillSwitch() {
        LifecycleObserver lifeCycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {
                killSwitchManager.onAppMovedToForeground();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                killSwitchManager.onAppMovedToBackground();
            }
        };

        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP, after a
        // short delay, when the last one stops, so the kill switch follows the whole app rather
        // than single screens.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifeCycleObserver);
    }

    private void initialiseThreeTenAbp() {
        // Loads the time-zone data ThreeTenABP needs before its date-time classes are used.
        AndroidThreeTen.init(this);
    }

    //
    // Static Accessors
    ///
    //Auth Token
    public static User getSessionOwnerUser() {
        // The returned user supplies the AuthToken header in PatientKitNetworking's authorized
        // header maps.
        return mApplicationInstance.mUserSessionManager.getSessionOwnerUser();
    }

    //Store User
    public static void storeUser(String userId, String originalJsonWebTokenString) {
        mApplicationInstance.mUserSessionManager.storeUser(userId, originalJsonWebTokenString);
    }

    // Base URL
    public static void setBaseURLString(String baseURLString) {
        mBaseURLString = baseURLString;
    }

    //get BaseURLString
    public static String baseURLString() {
        return mBaseURLString;
    }

    public static ConfigurationSession getConfigurationSession() {
        return mApplicationInstance.mConfigurationSessionManager.getConfigurationSession();
    }

    public static void resetSession() {
        // Logout path. The skin's primary colour goes back to the app default, then the user,
        // configuration, profile and credentials are cleared before navigation restarts at the
        // class set by setAfterUnAuthorisingActivity. LogoutMessage is posted last on the default
        // EventBus, so subscribers see an already cleared state.
        // PatientKitNetworking.resetSessionIfUnauthorized calls this on a 403.
        Skin.getInstance().setColor("defaultPrimaryColorKey", ContextCompat.getColor(mApplicationInstance, R.color.mpk_default_primary_color));

        mApplicationInstance.mUserSessionManager.resetSession();
        mApplicationInstance.mConfigurationSessionManager.resetConfiguration();
        mApplicationInstance.profileRepository.clear();
        mApplicationInstance.credentialsRepository.clear();
        ActivityUtil.startRootActivity(getApplicationInstance(), afterUnAuthorisingActivity());
        EventBus.getDefault().post(new LogoutMessage());
    }

    public static void askForConsent(@Nullable String messageString) {
        // A non-empty message reaches ConsentActivity through its intent, for example the
        // consent-modified text for a 426 response; null or "" starts ConsentActivity without one.
        if ((messageString != null) && (!messageString.isEmpty())) {
            ActivityUtil.startRootIntent(getApplicationInstance(), ConsentActivity.newIntent(getApplicationInstance(), messageString));
        } else {
            ActivityUtil.startRootActivity(getApplicationInstance(), ConsentActivity.class);
        }
    }

    //Handle where to go after un authorised
    private static Class afterUnAuthorisingActivity;

    /**
     * Stays null until setAfterUnAuthorisingActivity is called; resetSession passes it straight to
     * ActivityUtil as the new root.
     */
    public static Class afterUnAuthorisingActivity() {
        return afterUnAuthorisingActivity;
    }

    public static void setAfterUnAuthorisingActivity(Class afterUnAuthorisingActivity) {
        PatientKitApplication.afterUnAuthorisingActivity = afterUnAuthorisingActivity;
    }

    // consent
    private static Class configurationActivity;

    public static Class getConfigurationActivity() {
        return configurationActivity;
    }

    public static void setConfigurationActivity(Class configurationActivity) {
        PatientKitApplication.configurationActivity = configurationActivity;
    }

    public static void onConsentGiven() {
        // Configuration is cleared first, so the configuration screen started next begins from an
        // empty configuration.
        mApplicationInstance.mConfigurationSessionManager.resetConfiguration();
        ActivityUtil.startRootActivity(getApplicationInstance(), getConfigurationActivity());
    }


    //
    // Getters
    ///
    public static List<String> getDefaultSymptoms() {
        return mApplicationInstance.mConfigurationSessionManager.getDefaultSymptoms();
    }

    public static PatientKitApplication getApplicationInstance() {
        return mApplicationInstance;
    }

    /**
     * Same object as getApplicationInstance, typed as Context; PatientKitNetworking uses it for
     * resources, package info and library setup.
     */
    public static Context getAppContext() {
        return mApplicationInstance;
    }

    public static PatientActivityManager getPatientActivityManager() {
        return getApplicationInstance().mPatientActivityManager;
    }

    public static ConfigurationSessionManager getConfigurationSessionManager() {
        return getApplicationInstance().mConfigurationSessionManager;
    }

    public static SharedPreferences getSharedPreferences() {
        return getApplicationInstance().sharedPreferences();
    }

    public static UserSessionManager getUserSessionManager() {
        return getApplicationInstance().mUserSessionManager;
    }

    //
    // Events
    ///
    public static class LogoutMessage {

    }
}
