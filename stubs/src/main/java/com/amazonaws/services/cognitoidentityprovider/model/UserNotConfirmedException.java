/* Stand-in for the AWS Cognito identity provider SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider), which no registry serves: there is no Cognito service here, so every call to it fails. */
package com.amazonaws.services.cognitoidentityprovider.model;

/** The user has not confirmed the sign-up code yet. */
public class UserNotConfirmedException extends Exception {
    public UserNotConfirmedException(String message) {
        super(message);
    }
}
