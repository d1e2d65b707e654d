/*
 * Turns a started activity's result into one of two caller-set lambdas: onSuccess gets the
 * returned Intent when the code is RESULT_OK, and onFailure gets the code otherwise.
 */
package com.zenbefen.android.lib_base.permission

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

/**
 * ActivityResultLauncher(结果回调)
 *
 * onSuccess：结果回调成功
 *
 * onFailure：结果回调失败
 *
 */
class ActivityResultLauncher : BaseLauncher<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) {

    var onSuccess: (Intent?) -> Unit = { }

    var onFailure: (Int) -> Unit = { }

    override fun onActivityResult(result: ActivityResult) {
        // Any other code, such as a cancel, goes to onFailure.
        if (result != null && RESULT_OK == result.resultCode)
            onSuccess(result.data)
        else
            onFailure(result?.resultCode ?: 0)
    }

}
