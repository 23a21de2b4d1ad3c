package com.dalnolio.patientkit.patientactivity;

import java.util.List;

/**
 * Defines a generic module manager to help provide the appropriate PatientActivity types to various controllers.
 */
public interface PatientActivityManager {
    /**
     * Provides the PatientActivities shown on the dashboard.
     *
     * @return a list of PatientActivity instances
     */
    List<PatientActivity> getPatientActivitiesOnDashboardView();

    /**
     * Provides the background PatientActivities within the app.
     *
     * @return a list of PatientActivity instances
     */
    List<PatientActivity> getBackgroundPatientActivities();

    /**
     * Provides the activities in the activity view.
     *
     * @return a list of PatientActivity instances
     */
    List<PatientActivity> getPatientActivitiesOnActivitiesView();

    /**
     * Provides the activity of the given class.
     *
     * @return a PatientActivity instance
     */
    PatientActivity getActivityWithClass(Class clazz);

    /**
     * Implementations set up their activities here. Call it before relying on the lists above.
     */
    void configurePatientActivities();
}
