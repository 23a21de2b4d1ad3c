// Stand-in for the Intercom support SDK (not served). There is no Intercom service here: the client keeps the
// registered user until logout, and the messenger has nothing to show.
package io.intercom.android.sdk;

import android.app.Application;
import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static Intercom client;

    private Registration registration;

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        // The api key and app id are ignored here; Intercom's SDK uses them to reach its
        // workspace.
        if (client == null) {
            client = new Intercom();
        }
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize must be called first");
        }
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void logout() {
        registration = null;
    }

    public void displayMessenger() {
    }
}
