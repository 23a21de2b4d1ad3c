/* Stand-in for the AWS Cognito identity provider SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider), which no registry serves: there is no Cognito service here, so every call to it fails. */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** The failure every call reports: the Cognito service cannot be reached from here. */
class CognitoServiceUnavailableException extends Exception {
    CognitoServiceUnavailableException(String region) {
        super("The Cognito service (" + region + ") cannot be reached");
    }
}
