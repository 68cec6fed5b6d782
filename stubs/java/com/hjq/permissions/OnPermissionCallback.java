// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not served).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; allGranted when every requested one is granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The denied permissions; doNotAskAgain when Android will no longer ask for one of them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
