// Stand-in for the Alibaba Cloud push SDK's Vivo channel (not served): this machine has no Vivo push
// service, so registering the channel does not take place.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {
    }

    /** Returns whether the channel was registered: never here. */
    public static boolean register(Context context) {
        return false;
    }
}
