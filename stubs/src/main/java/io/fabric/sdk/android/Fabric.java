/* Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: the kits have no host here. */
package io.fabric.sdk.android;

import android.content.Context;
import java.util.Arrays;
import java.util.List;

/** Keeps the kits it is started with; nothing is sent anywhere. */
public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // The kits are only stored; Fabric starts each kit it is given.
        singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }
}
