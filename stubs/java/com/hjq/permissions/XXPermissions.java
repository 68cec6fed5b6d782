// Stand-in for XXPermissions (com.github.getActivity:XXPermissions 18.x, not served by any registry):
// asks Android for the permissions through the activity's result registry (RequestMultiplePermissions)
// and reports the granted and denied ones; doNotAskAgain comes from shouldShowRequestPermissionRationale.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects permission names, then request() asks Android, through the activity's result registry
 * under a fresh key, only for those not yet granted, and reports straight away when none are
 * missing or the context leads to no ComponentActivity. report() rechecks every permission and
 * sets doNotAskAgain when any denied one shows no rationale.
 */
public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String[]... permissions) {
        for (String[] group : permissions) this.permissions.addAll(Arrays.asList(group));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(activity, callback);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "xxpermissions#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    report(activity, callback);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void report(Activity activity, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) granted.add(permission);
            else denied.add(permission);
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = false;
            for (String permission : denied) {
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) doNotAskAgain = true;
            }
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
