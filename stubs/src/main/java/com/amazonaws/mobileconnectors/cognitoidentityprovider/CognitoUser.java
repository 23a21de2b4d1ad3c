/* Stand-in for the AWS Cognito identity provider SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider), which no registry serves: there is no Cognito service here, so every call to it fails. */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.regions.Regions;

/** A user of a pool; its calls fail, as the Cognito service cannot be reached. */
public class CognitoUser {
    private final Regions region;

    CognitoUser(Regions region) {
        this.region = region;
    }

    public void confirmSignUpInBackground(String confirmationCode, boolean forcedAliasCreation, GenericHandler handler) {
        handler.onFailure(new CognitoServiceUnavailableException(region.name()));
    }

    public void getSessionInBackground(AuthenticationHandler handler) {
        handler.onFailure(new CognitoServiceUnavailableException(region.name()));
    }
}
