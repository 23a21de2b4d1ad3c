/* Stand-in for the AWS Cognito identity provider SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider), which no registry serves: there is no Cognito service here, so every call to it fails. */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.regions.Regions;
import java.util.Map;

/** A user pool; its calls fail, as the Cognito service cannot be reached. */
public class CognitoUserPool {
    private final Regions region;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        this.region = region;
    }

    public void signUpInBackground(String userId, String password, CognitoUserAttributes userAttributes,
            Map<String, String> validationData, SignUpHandler handler) {
        handler.onFailure(new CognitoServiceUnavailableException(region.name()));
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(region);
    }

    public CognitoUser getCurrentUser() {
        return new CognitoUser(region);
    }
}
