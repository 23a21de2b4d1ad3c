/*
 * Holds the signed-in user's identifier and auth token, along with the request bodies sent by
 * login, registration, password reset and the device token update. Each body's fields are final
 * and set only through its constructor, with no getters or setters.
 */
package com.dalnolio.patientkit.common;

/**
 * The signed-in user: its identifier and the auth token sent with every authorised request. The field names
 * are those of the login answer ("userId", "authToken").
 */
public class User {
    /**
     * Set once in the constructor; with no setters, a new token needs a new User.
     */
    private String userId;
    private String authToken;

    /**
     * The argument is named userIdentifier but stored in userId, and getUserIdentifier returns
     * that same value.
     */
    public User(String userIdentifier, String authToken) {
        this.userId = userIdentifier;
        this.authToken = authToken;
    }

    public String getUserIdentifier() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    /** Body of the email + password login. */
    public static class LoginRequest {
        private final String clientType;
        private final String clientVersion;
        private final String deviceToken;
        private final String username;
        private final String password;
        private final String userType;

        /**
         * Arguments are stored as passed, with no checks, so null or empty values go into the body
         * unchanged.
         */
        public LoginRequest(String clientType, String clientVersion, String deviceToken, String username, String password, String userType) {
            this.clientType = clientType;
            this.clientVersion = clientVersion;
            this.deviceToken = deviceToken;
            this.username = username;
            this.password = password;
            this.userType = userType;
        }
    }

    /** Body of the email + password registration. */
    public static class RegisterRequest {
        private final String activationCode;
        private final String name;
        private final String email;
        private final String password;
        private final String userType;

        /**
         * Like LoginRequest, it stores its arguments unchecked; it carries no device token or
         * client details.
         */
        public RegisterRequest(String activationCode, String name, String email, String password, String userType) {
            this.activationCode = activationCode;
            this.name = name;
            this.email = email;
            this.password = password;
            this.userType = userType;
        }
    }

    /** Body of the password reset. */
    public static class ResetPasswordRequest {
        private final String email;
        private final String password;
        private final String userType;

        /**
         * Stores the email, the new password and the user type exactly as given.
         */
        public ResetPasswordRequest(String email, String password, String userType) {
            this.email = email;
            this.password = password;
            this.userType = userType;
        }
    }

    /** Body of the push device token update. */
    public static class updatedDeviceTokenRequest {
        private final String deviceToken;

        /**
         * The token is this body's only field.
         */
        public updatedDeviceTokenRequest(String deviceToken) {
            this.deviceToken = deviceToken;
        }
    }
}
