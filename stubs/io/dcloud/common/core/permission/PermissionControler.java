// Stands in for DCloud's PermissionControler: asks the system for permissions from the mini program's activity.
package io.dcloud.common.core.permission;

import android.app.Activity;

public class PermissionControler {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
