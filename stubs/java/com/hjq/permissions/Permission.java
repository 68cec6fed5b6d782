// Stand-in for XXPermissions' Permission constants (com.github.getActivity:XXPermissions, not served).
package com.hjq.permissions;

public final class Permission {
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}
