/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface OkHttpResponseAndJSONObjectRequestListener {
    void onResponse(okhttp3.Response okHttpResponse, org.json.JSONObject response);

    void onError(ANError anError);
}
