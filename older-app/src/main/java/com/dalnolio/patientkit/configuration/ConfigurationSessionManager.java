package com.dalnolio.patientkit.configuration;

import com.dalnolio.patientkit.onboarding.configuration.ConfigurationSession;

import java.util.List;

/**
 * Configuration session manager that provides access to configuration of application
 */
public interface ConfigurationSessionManager
{

    /**
     * @return configuration of application
     */
    ConfigurationSession getConfigurationSession();

    /**
     * @return Welcome message
     */
    String getWelcomeMessage();

    /**
     * @param configurationSession - configuration of application is to be set
     */
    void saveConfigurationSession(final ConfigurationSession configurationSession);

    /**
     * @return true only when configuration was already created from local persistance before
     */
    boolean instantiateConfigurationIfPossible();

    /**
     * Reset configuration
     */
    void resetConfiguration();

    /**
     * Save default symptoms
     *
     * @param symptoms default symptoms
     */
    void saveDefaultSymptoms(List<String> symptoms);

    /**
     * @return Returns default symptoms
     */
    List<String> getDefaultSymptoms();

    /**
     * Instantiating symptoms from prefs
     *
     * @return boolean is instantiated or not
     */
    boolean instantiateSymptomsIfPossible();
}
