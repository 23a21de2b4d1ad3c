// Stand-in for the Alibaba Cloud push SDK's Huawei channel (not served): this machine has no Huawei push
// service, so registering the channel does not take place.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    /** Returns whether the channel was registered: never here. */
    public static boolean register(Application application) {
        return false;
    }
}
