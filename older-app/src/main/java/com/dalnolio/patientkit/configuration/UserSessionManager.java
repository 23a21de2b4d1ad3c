package com.dalnolio.patientkit.configuration;

import com.dalnolio.patientkit.common.User;

/**
 * User session manager that provides access to user had just authenticated and other aspects of user sesion
 */
public interface UserSessionManager
{

    /**
     * @param userIdentifier - user identifier is to be set
     * @param authenticationToken - authentication token is to be set
     */
    void storeUser(final String userIdentifier, final String authenticationToken);

    /**
     * @return true only when user data was already created from local persistance before
     */
    boolean instantiateUserIfPossible();

    /**
     * @return user just have been authenticated if any or null otherwise
     */
    User getSessionOwnerUser();

    /**
     * Resets user data
     */
    void resetSession();

}
