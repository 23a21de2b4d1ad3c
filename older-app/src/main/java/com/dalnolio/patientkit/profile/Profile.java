package com.dalnolio.patientkit.profile;

/**
 * The patient's profile as the older profile endpoint ("/user/{userId}/profile") reads and writes it. Its
 * fields are not read by the app's screens.
 */
public class Profile {
}
