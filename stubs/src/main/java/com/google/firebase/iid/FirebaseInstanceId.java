// Stand-in for Firebase Instance ID (not served). No Firebase project or Google Play services exist on this
// machine, so asking for the instance id gives a task that fails; deleting it has nothing to delete.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IllegalStateException("Firebase is not available on this device"));
    }

    public void deleteInstanceId() {
    }
}
