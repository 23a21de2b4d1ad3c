package com.dalnolio.patientkit.profile.thirdparty;

/**
 * A third-party service linked to the patient's account, as "/user/{userId}/thirdpartys" lists them. Its
 * fields are not read by the app's screens.
 */
public class ThirdParty {
}
