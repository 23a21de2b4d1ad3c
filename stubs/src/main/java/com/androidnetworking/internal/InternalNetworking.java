/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.internal;

import com.androidnetworking.common.ANRequest;
import java.util.Map;
import okhttp3.Request;

/** Helpers that turn an ANRequest into an OkHttp request. */
public final class InternalNetworking {
    private InternalNetworking() {
    }

    public static void addHeadersToRequestBuilder(Request.Builder builder, ANRequest request) {
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
    }
}
