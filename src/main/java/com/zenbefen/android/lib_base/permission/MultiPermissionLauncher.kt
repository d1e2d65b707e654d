/*
 * Requests several runtime permissions at once and sends the outcome to callers' lambdas:
 * onAllGranted when none is denied, or else the denied names grouped by whether the activity would
 * show a rationale (onDenied) or not (onExplained).
 */
package com.zenbefen.android.lib_base.permission

import androidx.activity.result.contract.ActivityResultContracts

/**
 * MultiPermissionLauncher(权限回调)
 *
 * onAllGranted？.invoke()：权限允许
 *
 * onExplained？.invoke()：权限拒绝（无需再解释）
 *
 * onDenied？.invoke()：权限拒绝（可显示解释）
 *
 */
class MultiPermissionLauncher :
    BaseLauncher<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>(ActivityResultContracts.RequestMultiplePermissions()) {

    companion object {
        /**
         *  denied, a rationale can be shown
         */
        const val DENIED = "DENIED"


        /**
         * denied, no rationale to show
         */
        const val EXPLAINED = "EXPLAINED"
    }

    var onAllGranted: () -> Unit = { }

    var onDenied: (List<String>) -> Unit = { }

    var onExplained: (List<String>) -> Unit = { }

    override fun onActivityResult(result: Map<String, @JvmSuppressWildcards Boolean>) {
        val deniedPermissions = result!!.filter { !it.value }.keys.toList()
        if (deniedPermissions.isEmpty()) {
            onAllGranted()
            return
        }
        // If camera is denied with a rationale and location without one, this calls
        // onDenied([camera]) and then onExplained([location]).
        val deniedByKind = deniedPermissions.groupBy { permission ->
            if (activity.shouldShowRequestPermissionRationale(permission)) DENIED else EXPLAINED
        }
        deniedByKind[DENIED]?.let { onDenied(it) }
        // The return skips onExplained when no denial falls in that group.
        onExplained(deniedByKind[EXPLAINED] ?: return)
    }

}
