/* Stand-in for the AWS Cognito identity provider SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider), which no registry serves: there is no Cognito service here, so every call to it fails. */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes of a user to sign up. */
public class CognitoUserAttributes {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
