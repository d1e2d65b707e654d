/*
 * Provides static helpers for an Android app's window, theme, launcher entries and process
 * identity, all reached through the SystemUtilCompanion object. Window-level calls find the
 * hosting Activity by unwrapping ContextWrapper chains through findActivity and getWindow, so they
 * do nothing when given a non-Activity context. The companion keeps three pieces of shared mutable
 * state: a lazily built grayscale Paint, a Point that updateScreenSize refreshes before each
 * screen-size read, and a cached process name that resolveProcessName fills from the first of
 * three lookups to succeed. Several helpers read hidden platform classes or device settings by
 * reflection or by name, and swallow failures to fall back on defaults.
 */
package app.system

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.TaskDescription
import android.app.Application
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat.createWithBitmap
import app.log.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zenbefen.android.lib_base.base.BaseApplication
import java.util.ArrayList

class SystemUtil {

    companion object SystemUtilCompanion {
        /**
         * Created on the first setGrayscale call and reused afterwards, so every view grayed that
         * way shares one Paint.
         */
        private var grayPaint: Paint? = null

        /**
         * Buffer written by updateScreenSize. getScreenHeight with a null manager returns whatever
         * size was last stored, or 0 before any update.
         */
        private val screenSize = Point()

        /**
         * Cache for resolveProcessName. An empty value means not yet resolved, and a failed lookup
         * leaves it empty, so the next call tries again.
         */
        private var processName: String = ""

        /**
         * True only if all of these hold. The platform defines a nonzero bar height. No mode that
         * NavigationConfig enables (minimized bar, forced full-screen gesture, gesture navigation)
         * has its matching device setting on. isImmersive finds the usable display shorter than
         * the real one. Each mode check is skipped while its NavigationConfig flag is off, so a
         * device setting only matters when its mode is enabled.
         */
        fun hasNavigationBar(context: Context): Boolean {
            return getNavigationBarHeight(context) != 0 && (!NavigationConfig.isMinimizedMode() || !isNavigationBarMinimized(context)) && (!(NavigationConfig.isForceFullScreenMode()) || !isForceFullScreenGesture(
                context
            )) && (!(NavigationConfig.isGestureMode()) || !isGestureNavEnabled(
                context
            )) && isImmersive(context)
        }

        /**
         * Callers pass an Activity context, because the intent carries no FLAG_ACTIVITY_NEW_TASK.
         * A url that no app handles surfaces as startActivity's exception to the caller.
         */
        fun openUrl(context: Context, url: String) {
            val uri = Uri.parse(url)
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(uri)
            context.startActivity(intent)
        }

        /**
         * Follows baseContext links recursively until it meets an Activity. A wrapper chain that
         * ends in the application context, or any non-wrapper context, yields null.
         */
        fun findActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }
            if (context is Activity) {
                return context
            }
            if (context is ContextWrapper) {
                return findActivity(context.baseContext)
            }
            return null
        }

        /**
         * Maps a ThemeMode ordinal to an AppCompat night mode; for example, the ordinal of DARK
         * becomes MODE_NIGHT_YES. Any other integer returns false and leaves the current mode
         * untouched. Because ordinals are compared, reordering ThemeMode changes which stored
         * integers mean which mode.
         */
        fun applyDarkMode(darkMode: Int): Boolean {
            val modeNight: Int?

            if (darkMode == ThemeMode.FOLLOW_SYSTEM.ordinal) {
                modeNight = MODE_NIGHT_FOLLOW_SYSTEM
            } else if (darkMode == ThemeMode.DARK.ordinal) {
                modeNight = MODE_NIGHT_YES
            } else if (darkMode == ThemeMode.LIGHT.ordinal) {
                modeNight = MODE_NIGHT_NO
            } else {
                modeNight = null
            }

            if (modeNight == null) {
                return false
            }

            // setDefaultNightMode applies process-wide, and AppCompat recreates started activities
            // when the mode actually changes.
            setDefaultNightMode(modeNight);

            return true
        }

        /**
         * Performs getOrientationType's mapping in reverse. Any ordinal it does not list,
         * UNDEFINED included, returns false without touching the activity.
         */
        fun setOrientationType(activity: Activity, type: Int): Boolean {
            if (type == ScreenOrientation.SENSOR.ordinal) {
                activity.setRequestedOrientation(SCREEN_ORIENTATION_FULL_SENSOR)
                return true
            } else if (type == ScreenOrientation.SENSOR_PORTRAIT.ordinal) {
                activity.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                return true
            } else if (type == ScreenOrientation.SENSOR_LANDSCAPE.ordinal) {
                activity.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                return true
            }

            return false
        }

        /**
         * BLACK clears the light-status-bar bit and WHITE sets it, keeping every other bit of the
         * decor view's current flags. Any other code is ignored. A light status bar draws dark
         * icons, and getStatusBarStyle reports that state back as WHITE.
         */
        fun setStatusBarStyle(activity: Activity, code: Int) {
            if (code == StatusBarStyle.BLACK.code) {
                activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                        activity.getWindow()
                            .getDecorView()
                            .getSystemUiVisibility() and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    )
            } else if (code == StatusBarStyle.WHITE.code) {
                activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                        activity.getWindow()
                            .getDecorView()
                            .getSystemUiVisibility() or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
            }
        }

        /**
         * Draws the view through a hardware layer whose paint removes all colour saturation. This
         * replaces any layer type the view had, and a later setLayerType call on the view undoes
         * it.
         */
        fun setGrayscale(view: View) {
            if (SystemUtilCompanion.grayPaint == null) {
                val paint = Paint()

                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)

                paint.setColorFilter(ColorMatrixColorFilter(colorMatrix))

                SystemUtilCompanion.grayPaint = paint
            }

            view.setLayerType(View.LAYER_TYPE_HARDWARE, SystemUtilCompanion.grayPaint)
        }

        /**
         * Clears FLAG_FULLSCREEN, then shows both bars through the insets controller on API 30 and
         * newer. Older versions overwrite the whole system UI flag set. That drops the hide flags
         * from hideSystemBars, but it also sets the light-status-bar bit, overriding
         * setStatusBarStyle.
         */
        fun showSystemBars(context: Context) {
            val window = getWindow(context);

            if (window != null) {
                val attributes = window.attributes;

                attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv();

                // Reassigning the attributes is what makes the window apply the changed flags.
                window.attributes = attributes;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow(context)?.decorView?.windowInsetsController?.apply {
                    show(WindowInsets.Type.navigationBars());
                    show(WindowInsets.Type.statusBars());
                }
            } else {
                getWindow(context)?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        );
            }
        }

        /**
         * Enables newName before disabling oldName, so the package never has both launcher aliases
         * off at once. DONT_KILL_APP keeps the running process alive. Both names resolve as
         * components of the context's own package.
         */
        fun setLauncherAlias(context: Context, oldName: String, newName: String) {
            val pm = context.packageManager
            val componentName = ComponentName(context, newName)

            SystemUtilCompanion.enableComponent(componentName, pm)

            val name = ComponentName(context, oldName)

            SystemUtilCompanion.disableComponent(name, pm)
        }

        /**
         * Loads the icon asynchronously with Glide, tied to the activity's lifecycle, and asks the
         * launcher to pin a shortcut only once the icon arrives. Below API 26, or when the
         * launcher cannot pin, nothing happens and no error is reported. The pinned shortcut
         * launches intent, while outlink travels only on the success broadcast.
         */
        fun createShortcut(
            activity: Activity,
            shortcutName: String,
            shortcutIconUrl: String,
            outlink: String,
            intent: Intent
        ) {
            Glide.with(activity)
                .load(shortcutIconUrl)
                .into(object : SimpleTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val shortcutManager: ShortcutManager =
                                ContextCompat.getSystemService(
                                    activity,
                                    ShortcutManager::class.java
                                )!!

                            if (shortcutManager.isRequestPinShortcutSupported()) {
                                // shortcutName is both the shortcut id and its label, so pinning
                                // another shortcut with the same name reuses that id. The icon
                                // requires Glide's result to be a BitmapDrawable.
                                val shortcut = ShortcutInfo.Builder(activity, shortcutName)
                                    .setIcon(
                                        createWithBitmap((resource as BitmapDrawable).bitmap).toIcon(
                                            activity
                                        )
                                    )
                                    .setShortLabel(shortcutName)
                                    .setIntent(intent)
                                    .build()

                                // Builds the callback payload from the shortcut itself, so the
                                // broadcast sent after a successful pin identifies it; the three
                                // extras are added on top.
                                val pinnedShortcutCallbackIntent: Intent =
                                    shortcutManager.createShortcutResultIntent(shortcut)
                                pinnedShortcutCallbackIntent.putExtra("duplicate", false)
                                pinnedShortcutCallbackIntent.putExtra("isShortcut", true)
                                pinnedShortcutCallbackIntent.putExtra("outlink", outlink)

                                // The request code is the shortcut's name, so each shortcut keeps
                                // its own PendingIntent and outlink.
                                val successCallback: PendingIntent = PendingIntent.getBroadcast(
                                    activity, shortcutName.hashCode(), pinnedShortcutCallbackIntent,
                                    FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )

                                // The launcher may ask the user to confirm, and the IntentSender
                                // fires only after acceptance. The log line below runs as soon as
                                // the request is made, whether or not pinning completes.
                                shortcutManager.requestPinShortcut(
                                    shortcut,
                                    successCallback.intentSender
                                )

                                Logger.log("SystemUtil", "创建快捷方式")
                            }
                        }
                    }
                })
        }

        /**
         * Returns early when the component is already disabled, skipping a redundant
         * package-manager write. A component in its default state does not count as disabled, so
         * it is written.
         */
        fun disableComponent(topActivity: ComponentName, pm: PackageManager) {
            if (pm.getComponentEnabledSetting(topActivity) == COMPONENT_ENABLED_STATE_DISABLED) {
                return
            }
            pm.setComponentEnabledSetting(
                topActivity,
                COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        /**
         * A component enabled only through its manifest default reports the default state rather
         * than ENABLED, so it is still written once.
         */
        fun enableComponent(topActivity: ComponentName, pm: PackageManager) {
            if (pm.getComponentEnabledSetting(topActivity) == COMPONENT_ENABLED_STATE_ENABLED) {
                return
            }
            pm.setComponentEnabledSetting(
                topActivity,
                COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        // Replaces WindowManagerGlobal.mViews so that every root view is drawn through a grayscale paint
        fun setGlobalGrayscale(grayscale: Boolean) {
            // Builds a fresh zero-saturation paint on every call, then replaces
            // WindowManagerGlobal's root-view list with a new list holding the same views. Any
            // reflection failure, for example a blocked hidden field, is only logged.
            try {
                val paint = Paint()
                val cMatrix = ColorMatrix()
                cMatrix.setSaturation(0f)
                paint.setColorFilter(ColorMatrixColorFilter(cMatrix))

                val wmgClass = Class.forName("android.view.WindowManagerGlobal")
                val getInstance = wmgClass.getDeclaredMethod("getInstance")
                getInstance.isAccessible = true
                // getInstance is static, so Method.invoke ignores the receiver passed here.
                val wmg = getInstance.invoke(wmgClass)
                val views = wmgClass.getDeclaredField("mViews")
                views.isAccessible = true
                val viewList = views.get(wmg)

                if (grayscale) {
                    Logger.log("SystemUtil", "全局置灰")

                    // Roots receive the gray layer in onItemAdded, both the current ones copied in
                    // by addAll and any the framework adds after this list is installed.
                    val list = ListenerArrayList<View>()
                    list.setListener(object : ListenerArrayList.Listener {
                        override fun onItemRemoved(list: ArrayList<*>?, index: Int, count: Int) {

                        }

                        override fun onItemAdded(list: ArrayList<*>?, index: Int, count: Int) {
                            (list?.get(index) as View).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                        }

                        override fun onItemChanged(list: ArrayList<*>?, index: Int, count: Int) {

                        }
                    })

                    // Filling the copy before swapping it in means the framework sees a list that
                    // already holds every existing root, in the same order.
                    list.addAll(viewList as ArrayList<View>)
                    // The index operator on a Field calls Field.set(wmg, list).
                    views[wmg] = list
                } else {
                    Logger.log("SystemUtil", "取消全局置灰")

                    // A plain list replaces the listening one so that windows added later stay in
                    // colour; roots that are already gray drop their layer paint.
                    val list = ArrayList<View>()
                    list.addAll(viewList as ArrayList<View>)
                    list.forEach { it.setLayerType(View.LAYER_TYPE_NONE, null) }
                    views[wmg] = list
                }
            } catch (e: Exception) {
                Logger.log("SystemUtil", "全局置灰发生异常:${e.message}")
            }
        }

        /**
         * Returns an empty string rather than null when the package lookup throws
         * NameNotFoundException.
         */
        fun getVersionName(): String? {
            val manager = BaseApplication.application.packageManager
            var name: String = ""
            try {
                val info = manager.getPackageInfo(BaseApplication.application.packageName, 0)
                name = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return name
        }

        /**
         * A failed lookup yields an empty string, which getTaskDescription treats as having no
         * name. The label is cast to String, so it must not be another CharSequence type.
         */
        fun getAppName(): String {
            var packageInfo: ApplicationInfo? = null
            var pManager: PackageManager? = null
            try {
                pManager = BaseApplication.application.packageManager
                packageInfo = pManager.getApplicationInfo(BaseApplication.application.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            if (packageInfo == null) {
                return ""
            } else {
                return pManager!!.getApplicationLabel(packageInfo) as String
            }
        }

        /**
         * Tries the API 28 call, then the hidden ActivityThread method, then a scan of running
         * processes, and caches the first non-empty answer. Once cached, later calls return it
         * without any lookup. Only the third lookup uses context. If all three fail, it returns
         * the still-empty cache rather than null, and the next call tries again.
         */
        fun resolveProcessName(context: Context): String? {
            if (!TextUtils.isEmpty(processName)) {
                return processName
            }

            var name = getProcessNameFromApi()
            if (!TextUtils.isEmpty(name)) {
                processName = name!!
                return name
            }

            name = getCurrentProcessNameByReflection()
            if (!TextUtils.isEmpty(name)) {
                processName = name!!
                return name
            }

            name = getRunningProcessName(context)
            if (!TextUtils.isEmpty(name)) {
                processName = name!!
                return name
            }

            return processName
        }

        /**
         * Matches this process's pid against the running-process list. Returns null when the list
         * is null or has no entry for that pid.
         */
        fun getRunningProcessName(context: Context?): String? {
            if (context == null) return null

            val pid = android.os.Process.myPid()

            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val runningAppProcesses = manager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (info in runningAppProcesses) {
                    if (info.pid == pid) {
                        return info.processName
                    }
                }
            }

            return null
        }

        /**
         * Loads ActivityThread without initializing it and calls its static currentProcessName.
         * Any Throwable, such as a missing method, gives null, and so does a non-String result.
         */
        fun getCurrentProcessNameByReflection(): String? {
            var processName: String? = null

            try {
                val loaded = Class.forName(
                    "android.app.ActivityThread", false, Application::class.java.classLoader
                )
                val declaredMethod = loaded.getDeclaredMethod("currentProcessName")
                declaredMethod.setAccessible(true)

                val result = declaredMethod.invoke(null)
                if (result is String) {
                    processName = result
                }
            } catch (ignore: Throwable) {
            }

            return processName
        }

        /**
         * Application.getProcessName exists only from API 28, so older devices get null and fall
         * through to the other lookups.
         */
        fun getProcessNameFromApi(): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
        }

        /**
         * Reads the platform's navigation_bar_height dimension, a resource value rather than a
         * measurement of a visible bar. Returns 0 when the resource is absent.
         */
        fun getNavigationBarHeight(context: Context): Int {
            val resourceId = context.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android")

            return if (resourceId > 0) {
                context.getResources().getDimensionPixelSize(resourceId)
            } else {
                0;
            }
        }

        /**
         * Performs setOrientationType's mapping in reverse. Any other requested orientation, such
         * as unspecified or fixed portrait, maps to UNDEFINED's ordinal.
         */
        fun getOrientationType(activity: Activity): Int {
            when (activity.getRequestedOrientation()) {
                SCREEN_ORIENTATION_FULL_SENSOR -> {
                    return ScreenOrientation.SENSOR.ordinal
                }

                SCREEN_ORIENTATION_SENSOR_PORTRAIT -> {
                    return ScreenOrientation.SENSOR_PORTRAIT.ordinal
                }

                SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> {
                    return ScreenOrientation.SENSOR_LANDSCAPE.ordinal
                }

                else -> {
                    return ScreenOrientation.UNDEFINED.ordinal
                }
            }
        }

        fun getDensity(context: Context): Float {
            return context.getResources().getDisplayMetrics().density;
        }

        /**
         * A null manager skips the refresh and returns the last stored height.
         */
        fun getScreenHeight(manager: WindowManager?): Int {
            if (manager != null) {
                SystemUtilCompanion.updateScreenSize(manager)
            }
            return screenSize.y
        }

        fun getScreenWidth(manager: WindowManager): Int {
            SystemUtilCompanion.updateScreenSize(manager)
            return screenSize.x
        }

        /**
         * Looks only at the light-status-bar bit: WHITE when it is set (dark icons), BLACK
         * otherwise, matching the codes setStatusBarStyle accepts.
         */
        fun getStatusBarStyle(activity: Activity): Int {
            if (activity.getWindow().getDecorView()
                    .getSystemUiVisibility() and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
            ) {
                return StatusBarStyle.WHITE.code
            } else {
                return StatusBarStyle.BLACK.code
            }
        }

        /**
         * Uses the application's resources, so no Activity is needed. Returns 0 when the platform
         * defines no status_bar_height.
         */
        fun getStatusBarHeight(): Int {
            val application: Application = BaseApplication.application
            val resourcesId = application.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourcesId > 0) {
                return application.resources.getDimensionPixelSize(resourcesId)
            } else {
                return 0
            }
        }

        /**
         * Calls the hidden SystemProperties.get(String) by reflection, and any failure returns
         * defaultValue. The one-argument get never sees defaultValue, so a property that is merely
         * unset yields get's own result instead.
         */
        fun getSystemProperty(propName: String, defaultValue: String): String {
            var result = defaultValue
            try {
                val localClass = Class.forName("android.os.SystemProperties")
                val getMethod = localClass.getMethod("get", *arrayOf<Class<*>>(String::class.java))
                val value: String = getMethod.invoke(localClass, propName) as String
                result = value
            } catch (e: Exception) {
            }
            return result
        }

        fun getAndroidVersion(): String {
            return "Android " + Build.VERSION.RELEASE;
        }

        /**
         * Builds a recents-screen description holding only the app label, using the Builder on API
         * 33 and newer. Returns null when getAppName finds no name.
         */
        fun getTaskDescription(): TaskDescription? {
            val name = getAppName()

            if (TextUtils.isEmpty(name)) {
                return null
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return TaskDescription.Builder().setLabel(name).build()
            } else {
                return TaskDescription(name)
            }
        }

        /**
         * Compares real and usable display sizes along the longer usable side. It returns false
         * when usable length plus bar height exceeds the real length; otherwise it returns true if
         * the usable area is at all smaller. Example: real height 2400, usable 2232 and bar 168
         * sum to exactly 2400, so the result is true. With usable 2300 the sum is 2468, above
         * 2400, so the result is false.
         */
        @Suppress("DEPRECATION")
        fun isImmersive(context: Context): Boolean {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val defaultDisplay = windowManager.defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            defaultDisplay.getRealMetrics(realDisplayMetrics)
            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            defaultDisplay.getMetrics(displayMetrics)
            val usableHeight = displayMetrics.heightPixels
            val usableWidth = displayMetrics.widthPixels

            val check: Boolean
            if (usableHeight > usableWidth) {
                check = usableHeight + getNavigationBarHeight(context) > realHeight
            } else {
                check = usableWidth + getNavigationBarHeight(context) > realWidth
            }

            if (check) {
                return false
            } else {
                return realWidth - usableWidth > 0 || realHeight - usableHeight > 0
            }
        }

        /**
         * Sets FLAG_FULLSCREEN, then hides both bars through the insets controller on API 30 and
         * newer. Older versions replace all system UI flags with an immersive-sticky full-screen
         * set, which discards the light-status-bar bit. showSystemBars reverses both steps.
         */
        @Suppress("DEPRECATION")
        fun hideSystemBars(context: Context) {
            val window = getWindow(context)

            if (window != null) {
                val attributes = window.attributes
                if (attributes != null) {
                    attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                }
                window.attributes = attributes
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow(context)?.decorView?.windowInsetsController?.apply {
                    hide(WindowInsets.Type.navigationBars());
                    hide(WindowInsets.Type.statusBars());
                }
            } else {
                getWindow(context)?.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        /**
         * Reads a global setting with 0 as the default, so a device without it counts as off.
         * hasNavigationBar consults it only when forced full-screen mode is enabled.
         */
        fun isForceFullScreenGesture(context: Context): Boolean {
            return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0
        }

        /**
         * Reads a secure setting that defaults to 0. It matters to hasNavigationBar only when
         * gesture mode is enabled.
         */
        fun isGestureNavEnabled(context: Context): Boolean {
            return Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
        }

        /**
         * Display.getSize reports the app's usable area, which excludes system decorations such as
         * the navigation bar.
         */
        fun updateScreenSize(manager: WindowManager) {
            manager.getDefaultDisplay().getSize(screenSize)
        }

        /**
         * Does nothing when the context does not lead to an Activity. orientation is a raw
         * ActivityInfo constant, not one of the ordinals setOrientationType takes.
         */
        fun setActivityOrientation(context: Context, orientation: Int) {
            val activity = SystemUtilCompanion.findActivity(context)

            if (activity != null) {
                activity.requestedOrientation = orientation
            }
        }

        /**
         * Compares against the name resolveProcessName returns for the application context. If
         * every lookup failed, only an empty processName matches.
         */
        fun isCurrentProcess(processName: String): Boolean {
            return (processName == this.resolveProcessName(BaseApplication.application))
        }

        /**
         * Reads a global setting that defaults to 0. hasNavigationBar consults it only when
         * minimized mode is enabled.
         */
        fun isNavigationBarMinimized(context: Context): Boolean {
            return Settings.Global.getInt(
                context.getContentResolver(), "navigationbar_is_min", 0
            ) != 0
        }

        /**
         * Returns null for any context that does not wrap an Activity, which makes the window
         * helpers above no-ops for application or service contexts.
         */
        fun getWindow(context: Context): Window? {
            return findActivity(context)?.window
        }
    }
}
