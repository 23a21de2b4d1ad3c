/* Stand-in for the AWS Cognito identity provider SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider), which no registry serves: there is no Cognito service here, so every call to it fails. */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.Map;

/** A user's name and password for signing in. */
public class AuthenticationDetails {
    private final String userId;
    private final String password;
    private final Map<String, String> validationData;

    public AuthenticationDetails(String userId, String password, Map<String, String> validationData) {
        this.userId = userId;
        this.password = password;
        this.validationData = validationData;
    }
}
