/*
 * Application entry point that sets up crash handling, config or navigation for each process,
 * applies a gray theme and reports foreground and background analytics events. Foreground and
 * background are derived from a count of started activities kept by lifecycle callbacks.
 * changingConfigurations suppresses those reports while an activity is being recreated. A
 * permanent observer on the main-config ready flag starts AppLifecycleHelper through
 * onMainConfigReady.
 */
package com.zenbefen.android.lib_architecture.base

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ThemeConfigModel
import com.zenbefen.android.lib_architecture.model.ValidRange
import com.zenbefen.android.lib_base.base.BaseApplication
import event.EventDataFactory
import header.HeaderManager
import lifecycle.AppLifecycleHelper
import navigation.SchemeNavigator
import app.system.SystemUtil
import crash.CrashHandler

class HMASApplication : BaseApplication() {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means none is
     * started.
     */
    var startedActivityCount = 0
    /**
     * Copied from the most recently stopped activity and checked on both the stop and the next
     * start.
     */
    var changingConfigurations = false

    fun reportAppBackground() {
        val parameterEntities = emptyMap<String, Any>()
        // Both reports send an event with no parameters; only the event name differs.
        val eventData = EventDataFactory.generateEventData("appBackground", parameterEntities)
        AnalyticsTracker.track(this, eventData)
    }
    fun reportAppForeground() {
        val parameterEntities = emptyMap<String, Any>()
        val eventData = EventDataFactory.generateEventData("appForward", parameterEntities)
        AnalyticsTracker.track(this, eventData)
    }

    override fun onCreate() {
        super.onCreate()
        CrashHandler.getInstance().init(this)
        // observeForever has no lifecycle owner, so this observer stays registered for the life of
        // the process.
        ConfigCenter.mainConfigReady.observeForever { flag -> onMainConfigReady(flag) }
        val processName = SystemUtil.resolveProcessName(this).orEmpty()
        // Processes whose name contains "unimp" get header and config setup, and every other
        // process only initialises scheme navigation. A null process name becomes empty and takes
        // the second branch.
        if (processName.contains("unimp")) {
            HeaderManager.init(this)
            ConfigCenter.initialize()
        } else {
            SchemeNavigator.init(this)
        }

        val themeConfigModel: ThemeConfigModel? = ConfigCenter.theme
        // Grayscale is set only for a GRAY theme with a non-null valid range; a global value of 1
        // turns it on and any other value turns it off.
        if (themeConfigModel != null && themeConfigModel.type == "GRAY") {
            val validRange: ValidRange? = themeConfigModel.validRange
            if (validRange != null) {
                val global = validRange.global
                SystemUtil.setGlobalGrayscale(global == 1)
            }
        }

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
                if (startedActivityCount == 1 && !changingConfigurations) {
                    reportAppForeground()
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // Example: rotating the only started activity stops it with
                // isChangingConfigurations true, so the count drops from 1 to 0 without a report.
                // The new instance's start brings the count back to 1, which is also skipped while
                // the flag is still true.
                changingConfigurations = activity.isChangingConfigurations
                startedActivityCount--
                if (startedActivityCount == 0 && !changingConfigurations) {
                    reportAppBackground()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        /**
         * A ready main config starts AppLifecycleHelper only when the flag is exactly true and the
         * app version is unchanged. A null or false flag does nothing.
         */
        private fun onMainConfigReady(ready: Boolean?) {
            if (ready == true && !ConfigCenter.isAppVersionChanged()) {
                AppLifecycleHelper.start()
            }
        }
    }
}
