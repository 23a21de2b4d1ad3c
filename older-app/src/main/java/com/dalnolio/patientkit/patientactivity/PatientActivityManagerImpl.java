/*
 * Keeps the patient activities for the current configuration in two lists, dashboard and
 * background. configurePatientActivities rebuilds both: it scans the app package for concrete
 * PatientActivity classes, creates one of each keyed by identifier, then walks the session's
 * modules in order, giving each matched activity its module's properties and filing it by type.
 * The getters hand out copies of these lists and getActivityWithClass searches them; until
 * configurePatientActivities has run, both are empty.
 */
package com.dalnolio.patientkit.patientactivity;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.util.ClassUtil;
import com.dalnolio.patientkit.configuration.ConfigurationSessionManager;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationModule;
import com.dalnolio.patientkit.onboarding.configuration.ConfigurationSession;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the patient activities the configuration names: each configuration module is matched, by name, to the
 * PatientActivity of the same identifier found in the app's packages, which gets the module's properties as
 * its configuration.
 */
public class PatientActivityManagerImpl implements PatientActivityManager {
    private static final String PATIENT_KIT_PACKAGE = "com.dalnolio.patientkit";

    private final ConfigurationSessionManager mConfigurationSessionManager;
    private final List<PatientActivity> mDashboardActivities = new ArrayList<>();
    private final List<PatientActivity> mBackgroundActivities = new ArrayList<>();

    public PatientActivityManagerImpl(ConfigurationSessionManager configurationSessionManager) {
        mConfigurationSessionManager = configurationSessionManager;
    }

    @Override
    public List<PatientActivity> getPatientActivitiesOnDashboardView() {
        // Returns a copy, so callers cannot change the manager's list.
        return new ArrayList<>(mDashboardActivities);
    }

    @Override
    public List<PatientActivity> getBackgroundPatientActivities() {
        return new ArrayList<>(mBackgroundActivities);
    }

    @Override
    public List<PatientActivity> getPatientActivitiesOnActivitiesView() {
        // Gives the same activities as the dashboard view, in module order.
        return new ArrayList<>(mDashboardActivities);
    }

    @Override
    public PatientActivity getActivityWithClass(Class clazz) {
        for (PatientActivity activity : mDashboardActivities) {
            if (clazz.isInstance(activity)) {
                return activity;
            }
        }
        for (PatientActivity activity : mBackgroundActivities) {
            if (clazz.isInstance(activity)) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void configurePatientActivities() {
        // Cleared first, so a missing session or module list leaves both lists empty rather than
        // stale.
        mDashboardActivities.clear();
        mBackgroundActivities.clear();
        ConfigurationSession session = mConfigurationSessionManager.getConfigurationSession();
        if (session == null || session.getModules() == null) {
            return;
        }
        // Fresh instances are made on each run; an activity from an earlier run is not reused.
        Map<String, PatientActivity> available = availableActivities();
        for (ConfigurationModule module : session.getModules()) {
            // Matched by module name against the identifier; a module named twice gets the same
            // instance added twice, carrying the last module's properties.
            PatientActivity activity = available.get(module.getName());
            if (activity == null) {
                Log.d("app_", "no patient activity for module [" + module.getName() + "]");
                continue;
            }
            activity.setPrivateConfiguration(module.getProperties());
            // Any type other than BACKGROUND goes to the dashboard list.
            if (activity.getType() == PatientActivity.Type.BACKGROUND) {
                mBackgroundActivities.add(activity);
            } else {
                mDashboardActivities.add(activity);
            }
        }
    }

    /** One instance of every concrete PatientActivity of the app, by identifier. */
    private Map<String, PatientActivity> availableActivities() {
        Map<String, PatientActivity> activities = new HashMap<>();
        try {
            // An IOException or reflective failure ends the scan, and the activities collected so
            // far are returned.
            for (Class<?> found : ClassUtil.getClassLoader(PATIENT_KIT_PACKAGE, getClass().getClassLoader())) {
                // The scan may load a class through a parent loader; the app's activities are the classes this
                // loader holds.
                Class<?> clazz = Class.forName(found.getName(), false, getClass().getClassLoader());
                // isAbstract is also true for interfaces, so only concrete classes are created;
                // each needs a no-argument constructor.
                if (PatientActivity.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
                    PatientActivity activity = (PatientActivity) clazz.getDeclaredConstructor().newInstance();
                    // When two classes share an identifier, the one the scan met last is kept.
                    activities.put(activity.getIdentifier(), activity);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            Log.w("app_", "patient activities", e);
        }
        return activities;
    }
}
