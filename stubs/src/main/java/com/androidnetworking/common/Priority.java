/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.common;

/** Request priority (kept on the request; OkHttp runs requests in order). */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
