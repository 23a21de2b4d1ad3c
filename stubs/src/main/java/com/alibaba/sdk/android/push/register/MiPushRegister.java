// Stand-in for the Alibaba Cloud push SDK's Xiaomi channel (not served): this machine has no Xiaomi push
// service, so registering the channel does not take place.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {
    private MiPushRegister() {
    }

    /** Returns whether the channel was registered: never here. */
    public static boolean register(Context context, String appId, String appKey) {
        return false;
    }
}
