/*
 * Application base that builds its startup initializers by reflection from the meta-data of
 * StartUpService and keeps its own list of live activities through lifecycle callbacks.
 * attachBaseContext sets the static application and loads each initializer, calling its
 * preInitialize; onCreate then creates the activity list and registers the callbacks that fill it.
 * backToHomeActivity and finishAllSecondActivity finish activities from that list and also remove
 * them from ActivityStack.
 */
package com.zenbefen.android.lib_base.base

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.log.Logger
import app.system.ActivityStack
import app.ui.ActivityHolder
import java.util.Collections
import java.util.LinkedList

open class BaseApplication : Application() {
    private val tag = "BaseApplication"
    private val initializers = mutableListOf<BaseInitializer>()

    companion object {
        /**
         * 因为重写了 attachBaseContext，所有需要在这个方法中，初始化此字段
         */
        lateinit var application: BaseApplication

        // The other names callers use for the same application.
        @get:JvmName("instanceValue") val instance: BaseApplication get() = application
        fun instance(): BaseApplication = application
        fun getInstance(): BaseApplication = application
        @JvmName("applicationValue") fun getApplication(): BaseApplication = application
        fun getContext(): BaseApplication = application
        fun getAppContext(): BaseApplication = application
    }

    /**
     * Created in onCreate, so any use before then, including from an initializer's preInitialize,
     * throws UninitializedPropertyAccessException. Activities join on create and leave on destroy.
     */
    lateinit var mActivitys: MutableList<Activity>

    override fun onCreate() {
        super.onCreate()
        mActivitys = Collections.synchronizedList(LinkedList<Activity>())
        application = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                if (mActivitys.contains(activity)) mActivitys.remove(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                mActivitys.add(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                ActivityHolder.setActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

        })
    }

    override fun onTerminate() {
        super.onTerminate()
        Logger.logWarnTagged(tag, "app退出")
    }

    override fun attachBaseContext(base: Context?) {
        // 读取 StartUpService 的 meta-data，按类名加载初始化器
        application = this
        super.attachBaseContext(base)
        val appContext = base ?: return

        val key = ComponentName(appContext, StartUpService::class.java)

        // getServiceInfo throws PackageManager.NameNotFoundException when StartUpService is not
        // declared in the manifest; only the meta-data keys are used, each taken as a class name.
        val info =
            appContext.packageManager.getServiceInfo(key, PackageManager.GET_META_DATA)

        info.metaData?.keySet()?.forEach {
            loadInitializer(it)
        }
    }

    fun loadInitializer(clazzName: String) {
        try {
            val clazz = Class.forName(clazzName)
            // Takes the first constructor Kotlin reflection reports and calls it with no
            // arguments; a class that is missing, needs arguments or is not a BaseInitializer
            // throws, and the exception is logged and the class skipped.
            val initializer = clazz.kotlin.constructors.first().call() as BaseInitializer
            initializer.preInitialize(this)
            initializers.add(initializer)
        } catch (e: Exception) {
            Logger.logError(tag, e)
        }
    }

    fun backToHomeActivity() {
        // Walks from the top down to index 1, stopping at the first activity whose localClassName
        // equals the string, so index 0 is never finished. Example: for [A, Home, B, C], C and
        // then B are finished and the walk stops at Home; with no match, everything but A goes.
        for (index in mActivitys.size - 1 downTo 1) {
            val act = mActivitys[index];
            if (act.localClassName == "com.zenbefen.android.mod_home.activity.HomeActivity") {
                break;
            }
            if (!act.isFinishing) {
                act.finish();
            }
            ActivityStack.instance.removeActivity(act);
            mActivitys.remove(act);
        }
    }

    fun finishAllSecondActivity() {
        for (act in mActivitys) {
            // finish() only requests the close; the list is cleared afterwards, so
            // onActivityDestroyed later finds nothing to remove.
            act.finish();
            ActivityStack.instance.removeActivity(act);
        }
        mActivitys.clear();
    }

    open fun getActivityCount(): Int {
        Logger.logWarn("ActivityCount:" + mActivitys.size);
        return mActivitys.size;
    }
}
