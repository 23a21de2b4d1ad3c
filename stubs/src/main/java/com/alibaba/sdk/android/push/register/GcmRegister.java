// Stand-in for the Alibaba Cloud push SDK's Google (GCM) channel (not served): this machine has no Google (GCM) push
// service, so registering the channel does not take place.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class GcmRegister {
    private GcmRegister() {
    }

    /** Returns whether the channel was registered: never here. */
    public static boolean register(Context context, String sendId, String applicationId) {
        return false;
    }
}
