/*
 * Holds the application's configuration session and its default symptom list in memory, and
 * mirrors each to SharedPreferences as a JSON string under its own key. The save methods replace
 * the in-memory value first and then queue the write. The two instantiate methods restore the
 * values from preferences and report whether they could. The getters read only the in-memory
 * fields, so they return null until a save or a successful instantiate call has run, and
 * resetConfiguration wipes both values and also clears the profile repository.
 */
package com.dalnolio.patientkit.configuration;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.util.AssertionUtil;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationGlobal;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationSession;
import com.dalnolio.patientkit.profile.ProfileV2Model;
import com.dalnolio.patientkit.profile.repository.ProfileRepository;

import java.util.List;

/**
 * Configuration Session Manager Implementation
 */
public class ConfigurationSessionManagerImpl implements ConfigurationSessionManager {
    /**
     * These are preference keys, so renaming one orphans any value already stored under the old
     * name.
     */
    private static final String CONFIGURATION_SESSION_KEY = "CONFIGURATION_SESSION_KEY";
    private static final String DEFAULT_SYMPTOMS_SESSION_KEY = "DEFAULT_SYMPTOMS_SESSION_KEY";
    private static final String PATIENT_PROFILE_KEY = "PATIENT_PROFILE_KEY";
    private static final String IS_PATIENT_PROFILE_COMPLETE = "IS_PATIENT_PROFILE_COMPLETE";

    private SharedPreferences mSharedPreferences;

    /**
     * This is the in-memory copy served by the getters; it is null until a save or restore, and
     * again after a reset.
     */
    private ConfigurationSession mConfigurationSession;
    private List<String> mDefaultSymptoms;

    private ProfileV2Model mProfileV2Model;

    private ProfileRepository profileRepository;

    public ConfigurationSessionManagerImpl(SharedPreferences sharedPreferences,
            ProfileRepository profileRepository) {
        mSharedPreferences = sharedPreferences;
        this.profileRepository = profileRepository;
    }

    private void setConfigurationSession(final ConfigurationSession configurationSession) {
        mConfigurationSession = configurationSession;
    }

    @Override
    public ConfigurationSession getConfigurationSession() {
        return mConfigurationSession;
    }

    /**
     * @return Welcome message
     */
    @Override
    public String getWelcomeMessage() {
        // Returns null rather than throwing when no session is loaded or the session has no global
        // section.
        if (mConfigurationSession == null || mConfigurationSession.getGlobal() == null)
            return null;
        return mConfigurationSession.getGlobal().getWelcomeText();
    }

    @Override
    public void saveConfigurationSession(final ConfigurationSession configurationSession) {
        AssertionUtil.assertNull(configurationSession);

        setConfigurationSession(configurationSession);

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        final GsonBuilder gsonBuilder = new GsonBuilder();

        // The same pair of ConfigurationGlobal adapters is registered in
        // instantiateConfigurationIfPossible, so the stored JSON is written and read in one
        // format; changing one builder without the other would break restoring.
        gsonBuilder.registerTypeAdapter(ConfigurationGlobal.class, new ConfigurationGlobal.Serializer());
        gsonBuilder.registerTypeAdapter(ConfigurationGlobal.class, new ConfigurationGlobal.Deserializer());

        final com.google.gson.Gson gson = gsonBuilder.create();

        // apply() updates the preferences in memory at once and writes to disk in the background.
        editor.putString(CONFIGURATION_SESSION_KEY, gson.toJson(configurationSession));
        editor.apply();

    }

    @Override
    public void resetConfiguration() {
        // After this, the stored and in-memory session, the stored and in-memory symptoms and the
        // profile repository are all cleared, so both instantiate methods return false until
        // something is saved again.
        mSharedPreferences.edit().remove(CONFIGURATION_SESSION_KEY).apply();
        mConfigurationSession = null;
        resetDefaultSymptoms();
        profileRepository.clear();
    }

    @Override
    public boolean instantiateConfigurationIfPossible() {
        // Only a present key is parsed, so the "{}" default below is never the value used.
        // Malformed JSON is logged and reported as false, leaving the current in-memory session
        // unchanged; exceptions other than JsonSyntaxException are not caught.
        if (mSharedPreferences.contains(CONFIGURATION_SESSION_KEY)) {
            try {
                final String configurationSessionString = mSharedPreferences.getString(CONFIGURATION_SESSION_KEY, "{}");
                final ConfigurationSession configurationSession;

                final com.google.gson.Gson gson;
                final GsonBuilder gsonBuilder = new GsonBuilder();

                gsonBuilder.registerTypeAdapter(ConfigurationGlobal.class, new ConfigurationGlobal.Serializer());
                gsonBuilder.registerTypeAdapter(ConfigurationGlobal.class, new ConfigurationGlobal.Deserializer());

                gson = gsonBuilder.create();
                configurationSession = gson.fromJson(configurationSessionString, ConfigurationSession.class);

                setConfigurationSession(configurationSession);

                return true;
            } catch (final JsonSyntaxException exception) {
                Log.e("app_", "", exception);
            }
        }

        return false;
    }

    @Override
    public void saveDefaultSymptoms(List<String> symptoms) {
        mDefaultSymptoms = symptoms;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        final com.google.gson.Gson gson;
        gson = new Gson();
        // A null list is stored as the JSON text null, which instantiateSymptomsIfPossible later
        // reads back as a null list while still returning true.
        editor.putString(DEFAULT_SYMPTOMS_SESSION_KEY, gson.toJson(symptoms));
        editor.apply();
    }

    @Override
    public boolean instantiateSymptomsIfPossible() {
        if (mSharedPreferences.contains(DEFAULT_SYMPTOMS_SESSION_KEY)) {
            try {
                final String configurationSessionString = mSharedPreferences.getString(DEFAULT_SYMPTOMS_SESSION_KEY, "[]");
                final com.google.gson.Gson gson;
                gson = new Gson();
                // Parsed with the raw List type, so Gson builds the list straight from the JSON
                // values, and JSON strings come back as String elements.
                mDefaultSymptoms = gson.fromJson(configurationSessionString, List.class);
                return true;
            } catch (final JsonSyntaxException exception) {
                Log.e("app_", "instantiateSymptomsIfPossible: JsonSyntaxException ", exception);
            }
        }

        return false;
    }


    /**
     * Called only from resetConfiguration; symptoms have no separate public reset.
     */
    private void resetDefaultSymptoms() {
        mSharedPreferences.edit().remove(DEFAULT_SYMPTOMS_SESSION_KEY).apply();
        mDefaultSymptoms = null;
    }

    @Override
    public List<String> getDefaultSymptoms() {
        return mDefaultSymptoms;
    }

}
