/*
 * Reports the result for the permission named in permission to one callback: onGranted,
 * onShowRationale when it is denied but a rationale can be shown, or else onDenied.
 */
package com.zenbefen.android.lib_base.permission

import androidx.activity.result.contract.ActivityResultContracts

/**
 * PermissionLauncher(权限回调)
 *
 * onGranted()：权限允许
 *
 * onShowRationale()：权限解释
 *
 * onDenied()：权限拒绝
 *
 */
class PermissionLauncher :
    BaseLauncher<String, Boolean>(ActivityResultContracts.RequestPermission()) {

    /**
     * Set this to the requested name before the result arrives, since every branch reads it.
     */
    var permission: String = ""

    var onGranted: (String) -> Unit = { }

    var onShowRationale: (String) -> Unit = { }

    var onDenied: (String) -> Unit = { }

    override fun onActivityResult(result: Boolean) {
        when {
            result == true -> {
                onGranted(permission)
            }

            activity.shouldShowRequestPermissionRationale(permission) -> {
                onShowRationale(permission)
            }

            else -> {
                onDenied(permission)
            }

        }
    }

}
