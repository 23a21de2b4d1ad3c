// Stand-in for the Alibaba Cloud push SDK (not served): hands out the one push service of the process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new StandInCloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        ((StandInCloudPushService) SERVICE).init(context);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class StandInCloudPushService extends CloudPushService {
        void init(Context context) {
            register(context, null);
        }
    }
}
