/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.interceptors;

/** The logging levels the callers name. */
public class HttpLoggingInterceptor {
    /**
     * Only the level names here; the library's class is an OkHttp interceptor that logs.
     */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }
}
