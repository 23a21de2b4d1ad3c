/* Stand-in for Fast Android Networking's Rx2 module (com.amitshekhar.android:rx2-android-networking), which no registry serves. */
package com.rx2androidnetworking;

/** Request builders whose requests answer as Observables. */
public final class Rx2AndroidNetworking {
    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
