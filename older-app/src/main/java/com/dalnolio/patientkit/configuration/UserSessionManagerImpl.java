/*
 * Keeps the signed-in user's identifier and authentication token in a SecurePreferences store and
 * mirrors them in memory as a User object. storeUser writes both values and builds the User.
 * instantiateUserIfPossible rebuilds the User from storage when both keys exist, and resetSession
 * clears it from memory and storage.
 */
package com.dalnolio.patientkit.configuration;

import android.content.SharedPreferences;

import com.dalnolio.patientkit.common.User;
import com.securepreferences.SecurePreferences;

/**
 * User Session Manager Implementation
 */
public class UserSessionManagerImpl implements UserSessionManager
{

    private static final String USER_IDENTIFIER_KEY = "USER_IDENTIFIER_KEY";
    private static final String AUTHENTICATION_TOKEN_KEY = "AUTHENTICATION_TOKEN_KEY";

    private SecurePreferences mUserIdTokenPreferences;

    private User mSessionOwnerUser;

    public UserSessionManagerImpl(final SecurePreferences securedSharedPreferences)
    {
        mUserIdTokenPreferences = securedSharedPreferences;
    }

    @Override
    public void storeUser(String userIdentifier, String authenticationToken)
    {
        // Both values go through one editor, and each apply queues its own change.
        final SharedPreferences.Editor editor = mUserIdTokenPreferences.edit();
        editor.putString(USER_IDENTIFIER_KEY, userIdentifier).apply();
        editor.putString(AUTHENTICATION_TOKEN_KEY, authenticationToken).apply();

        mSessionOwnerUser = new User(userIdentifier, authenticationToken);
    }

    @Override
    public boolean instantiateUserIfPossible()
    {
        // Both keys must be present, so a store holding only one of them yields false and no user;
        // the empty-string defaults are therefore never used.
        if (mUserIdTokenPreferences.contains(USER_IDENTIFIER_KEY) && mUserIdTokenPreferences.contains(AUTHENTICATION_TOKEN_KEY))
        {
            final String userIdentifier = mUserIdTokenPreferences.getString(USER_IDENTIFIER_KEY, "");
            final String authenticationToken = mUserIdTokenPreferences.getString(AUTHENTICATION_TOKEN_KEY, "");

            mSessionOwnerUser = new User(userIdentifier, authenticationToken);
            return true;
        }

        return false;
    }

    @Override
    public User getSessionOwnerUser()
    {
        // Null until storeUser or a successful instantiate call, and null again after
        // resetSession.
        return mSessionOwnerUser;
    }

    @Override
    public void resetSession()
    {
        mSessionOwnerUser = null;

        final SharedPreferences.Editor editor = mUserIdTokenPreferences.edit();
        editor.remove(USER_IDENTIFIER_KEY).apply();
        editor.remove(AUTHENTICATION_TOKEN_KEY).apply();
    }

}
