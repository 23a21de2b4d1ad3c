// Stand-in for the Alibaba Cloud push SDK (not served). There is no push channel on this machine: registering
// gives the device a local id, kept in the app's preferences, and reports it; no message ever arrives.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "alicloud_push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private Context context;

    void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Always reports success with the stored local id, and onFailed is never called, unlike the
     * real SDK, which can report a failure.
     */
    public void register(Context context, CommonCallback callback) {
        attach(context);
        String id = getDeviceId();
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    public String getDeviceId() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
