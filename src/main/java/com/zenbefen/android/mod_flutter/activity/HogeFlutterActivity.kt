/*
 * Hosts FlutterBoost pages in an activity locked to portrait with a transparent status bar, and
 * hands Activity callbacks on to the account, permission, player and lifecycle-observer helpers.
 * onCreate reads a transition name from the launch intent, and finish later uses it to pick the
 * closing animation. Observers added with addLifecycle get onCreate, onResume, onPause, onStop and
 * onDestroy in insertion order, and may take the back press once the player has declined it.
 */
package com.zenbefen.android.mod_flutter.activity

import account.share.AccountManager
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterSurfaceView
import lifecycle.ActivityLifecycle
import app.log.Logger
import permission.PermissionHelper
import player.menu.PlayerController
import app.system.SystemUtil
import navigation.PageTransition

open class HogeFlutterActivity : FlutterBoostActivity() {
    private val TAG = "HogeFlutterActivity"
    private var pageTransition = PageTransition.push.name

    override fun onFlutterSurfaceViewCreated(flutterSurfaceView: FlutterSurfaceView) {
        super.onFlutterSurfaceViewCreated(flutterSurfaceView)
        // Places the Flutter surface above other media surfaces in the window, such as a video
        // SurfaceView, while it stays behind the window's normal views.
        flutterSurfaceView.setZOrderMediaOverlay(true)
    }

    override fun finish() {
        super.finish()
        Logger.debug(TAG, "$this ---- finish")
        // This runs after super.finish() because overridePendingTransition only applies to the
        // transition started by the finish or startActivity call just before it.
        val map = PageTransition.getAnimations(pageTransition, false)
        // Both keys are force-unwrapped, so getAnimations must return enterAnim and exitAnim for
        // every transition name, or finish throws.
        val enterAnim = map["enterAnim"]!!
        val exitAnim = map["exitAnim"]!!
        //调用这个方法可以重新指定新的页面的进入动画和老页面的退出动画。
        overridePendingTransition(enterAnim, exitAnim)
    }

    override fun detachFromEngineIfNeeded() {
        super.detachFromEngineIfNeeded()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The player gets the first chance, then each observer in insertion order; the first one
        // that returns true ends the search, so the activity goes back only when none handles the
        // press.
        if (PlayerController.getInstance().onBackPressed()) {
            return
        }
        for (activityLifecycle in lifecycles) {
            if (activityLifecycle != null) {
                if (activityLifecycle.handleBackPress()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val urlParam = extras?.get("url_param")
        if (urlParam is Map<*, *>) {
            // url_param must be a Map before the custom transition is read; when the nested map or
            // its pageTransition key is missing, push is used.
            val customParams = urlParam["hmas_page_custom_parameter"] as Map<String, Any>?
            pageTransition = customParams?.get("pageTransition") as String? ?: PageTransition.push.name
        }
        /**
         * 禁止屏幕旋转
         */
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window?.statusBarColor = Color.TRANSPARENT
        for (activityLifecycle in lifecycles) {
            activityLifecycle?.onCreate()
        }
    }

    private val lifecycles = ArrayList<ActivityLifecycle?>()

    override fun onDestroy() {
        // Observers are told before super.onDestroy(), while the other callbacks tell them after
        // the super call.
        for (activityLifecycle in lifecycles) {
            activityLifecycle?.onDestroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        for (activityLifecycle in lifecycles) {
            activityLifecycle?.onPause()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        for (activityLifecycle in lifecycles) {
            activityLifecycle?.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        for (activityLifecycle in lifecycles) {
            activityLifecycle?.onStop()
        }
    }

    fun addLifecycle(lifecycle: ActivityLifecycle){
        // The same observer can be added twice and is then notified twice; removeLifecycle drops
        // only the first match.
        lifecycles.add(lifecycle)
    }

    fun removeLifecycle(lifecycle: ActivityLifecycle){
        lifecycles.remove(lifecycle)
    }

    override fun setTaskDescription(taskDescription: ActivityManager.TaskDescription?) {
        // A non-null description from SystemUtil replaces the caller's, which is used only when
        // SystemUtil returns null.
        val description = SystemUtil.getTaskDescription()
        super.setTaskDescription(description ?: taskDescription)
    }
}
