/*
 * Observes an activity's lifecycle to register an activity-result contract with itself as the
 * callback, so subclasses only override onActivityResult to route the output. launcher and
 * activity are set only in onCreate and only for a ComponentActivity owner, so reading either
 * before then throws.
 */
package com.zenbefen.android.lib_base.permission

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class BaseLauncher<I, O>(private val contract: ActivityResultContract<I, O>) :
    DefaultLifecycleObserver, ActivityResultCallback<O> {

    lateinit var launcher: ActivityResultLauncher<I>

    lateinit var activity: Activity

    override fun onCreate(owner: LifecycleOwner) {
        // Register the ActivityResult
        if (owner is ComponentActivity) {
            activity = owner
            // Registering in onCreate keeps registerForActivityResult before STARTED, which the
            // library requires.
            launcher = owner.registerForActivityResult(contract, this)
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onActivityResult(result: O) {

    }


}
