// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served). No system permission dialog can be
// shown here: a request is answered from the permissions the process holds (Context.checkSelfPermission, which
// Robolectric's shadow application controls), emitting true only when every asked permission is granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.fragment.app.Fragment;
import io.reactivex.Observable;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        Context context = fragment.requireContext();
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }
}
