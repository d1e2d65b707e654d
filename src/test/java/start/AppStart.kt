package start

import testing.installDeviceCalendar
import testing.installManifestProviders
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inspector.WindowInspector
import android.webkit.WebView
import android.widget.TextView
import android.window.SplashScreen
import android.window.SplashScreenView
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.fakes.RoboSplashScreen
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowService
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executor

/**
 * The start, not a test (the test command leaves it out): starts the stub server, lets
 * Robolectric create the manifest's Application, opens the launcher activity (or the activity
 * whose intent filter takes -Dlink=URL, as ACTION_VIEW), then opens each activity the app starts.
 * It prints each screen's activity and visible texts and writes target/screens/NN-Activity.png.
 * -Dtap=A,B taps, as a person would, the first shown view whose text is A, then B, each once it shows (id/NAME: the view
 * with that resource id, such as an icon without text);
 * an entry swipe-right@Activity (or swipe-left) swipes across that activity's screen once it is on top.
 * The app keeps its data in target/app-data; -Dagain starts it on the data the previous start left, as a later run.
 * As Android 12+ does, the system's splash screen is handed over to the exit listener an activity sets.
 * As the system does, it runs the manifest's services the app starts or binds, prints the notifications
 * the app posts, and answers the app's permission requests: -Dgrant=CAMERA,POST_NOTIFICATIONS allows
 * those, any other is denied; -Dgrant=SYSTEM_ALERT_WINDOW turns on "display over other apps" as a person does in the settings.
 * The device's calendar provider and, with -Dgeo=LAT,LNG, its position (a GPS and network fix) are set before the app starts.
 * A web view's text is the address it loaded (web: URL). It prints the windows over the activities as it does screens: each shown dialog ([dialog] texts) and floating
 * window the app adds ([window View] texts), when it shows, changes and goes, and each toast's text ([toast] text);
 * -Dtap finds its text in a shown window first.
 * -Ddart=FILE plays the Dart side of the Flutter pages: once the taps are done and no activity has opened
 * for two seconds, each line `CHANNEL METHOD {json arguments}` is sent on FlutterBoost's engine, and its reply printed;
 * a line `tap TEXT` taps that text once it shows, and the lines after it wait for that.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=URL] [-Dtap=A,B] [-Dseconds=N] [-Dagain]
 *   [-Dgrant=PERM,PERM] [-Dgeo=LAT,LNG] [-Ddart=FILE]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [AppStart.AppData::class, AppStart.SystemService::class])
class AppStart {
    /**
     * Deleted and recreated on every run, so the numbered PNGs in target/screens are only this
     * run's.
     */
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    /**
     * Counts captures in order across activities and windows; "%02d" pads it, so capture 1 is
     * written as 01-Name.png.
     */
    private var shots = 0

    @Test
    fun start() {
        // Starts before any activity opens.
        server.StubServer().start()
        val app = RuntimeEnvironment.getApplication()
        // The device: its calendar provider, media engine, and position as an emulator's geo fix gives it.
        installDeviceCalendar()
        // Its media engine: a stream plays when its URL answers, an HLS playlist as long as its segments (#EXTINF).
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val url = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            // A URL that does not answer gives no media info. An answer is read as an HLS playlist
            // whose duration is the sum of its #EXTINF values in milliseconds: 6.0 and 4.5 give
            // 10500. A body without #EXTINF gives 0.
            runCatching { URL(url).readText() }.getOrNull()?.let { playlist ->
                ShadowMediaPlayer.MediaInfo((Regex("#EXTINF:([\\d.]+)").findAll(playlist).sumOf { it.groupValues[1].toDouble() } * 1000).toInt(), 0)
            }
        }
        // Needs at least two parts: "-Dgeo=30.5" alone throws. Parts after the second are ignored,
        // and a part that is not a number throws.
        System.getProperty("geo")?.split(',')?.let { (lat, lng) ->
            for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                // Both providers get the same fix, so the app finds a position whichever provider
                // it asks.
                shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(provider).apply {
                    latitude = lat.toDouble(); longitude = lng.toDouble(); accuracy = 10f
                    // Both timestamps are taken from now, so the fix reads as fresh to code that
                    // checks its age.
                    time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
            }
        }
        // The host installs the manifest's content providers (androidx.startup's among them).
        installManifestProviders(app)
        // An empty link means the app opens from the launcher.
        val link = System.getProperty("link").orEmpty()
        // As the home screen opens an app.
        val first = if (link.isEmpty()) {
            // Throws if the manifest has no launcher activity.
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        } else {
            // The activity the link resolves to is set explicitly, because open() reads the
            // intent's component. A link no activity takes throws at the !!.
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).also {
                val info = app.packageManager.resolveActivity(it, 0)!!.activityInfo
                it.setClassName(info.packageName, info.name)
            }
        }
        val opened = mutableListOf<ActivityController<out Activity>>()
        opened += open(first)
        // The loop makes seconds * 4 steps of 250 ms, so the default 12 seconds gives 48 steps.
        val seconds = System.getProperty("seconds", "12").toInt()
        var shown: String? = null
        // Blank entries are dropped, so "-Dtap=" or a trailing comma queues no empty tap.
        val taps = ArrayDeque(System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() })
        val dart = ArrayDeque(System.getProperty("dart")?.let { File(it).readLines() }.orEmpty().filter { it.isNotBlank() })
        // A short name gets the platform prefix: CAMERA becomes android.permission.CAMERA. A name
        // containing a dot is kept as given.
        val grant = System.getProperty("grant").orEmpty().split(',').filter { it.isNotBlank() }
            .map { if ('.' in it) it else "android.permission.$it" }
        // Only permissions the manifest requests can be allowed, here and for SYSTEM_ALERT_WINDOW.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        // "Display over other apps", which a person turns on in the settings.
        if ("android.permission.SYSTEM_ALERT_WINDOW" in grant && "android.permission.SYSTEM_ALERT_WINDOW" in declared) ShadowSettings.setCanDrawOverlays(true)
        // lastRequestedPermission still returns a request after it is answered. This set keeps
        // each request from being answered again on later steps.
        val answered = mutableSetOf<ShadowActivity.PermissionsRequest>()
        var notifications = listOf<String>()
        var windows = mapOf<View, String>()
        var toasts = 0
        // When set, the next step captures the screen again even if its texts did not change.
        var settle = false
        // Counts 250 ms steps since an activity last opened; 8 steps are two seconds.
        var quiet = 0
        repeat(seconds * 4) {
            // A real sleep followed by a virtual idle of the same length, so both clocks move 250
            // ms per step.
            Thread.sleep(250) // the app's timers on other threads run on the real clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            quiet++
            while (true) {
                // Drains every activity started during this step, in start order.
                val intent = shadowOf(app).nextStartedActivity ?: break
                // An implicit intent opens the app's own activity that takes it; another app's is only named.
                if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") continue // the permission dialog, answered below
                if (intent.component == null) {
                    // Resolves only to an activity of this package; any other match is treated as
                    // another app.
                    val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }
                    if (info == null) {
                        println("== to another app: $intent")
                        continue
                    }
                    intent.setClassName(info.packageName, info.name)
                }
                val next = open(intent)
                opened += next
                // Printed and captured at once, and remembered in shown, so the top-screen check
                // below does not print it a second time.
                shown = describe(next.get()).also { println(it) }
                capture(next.get().window.decorView, next.get().javaClass.simpleName)
                // A newly opened activity restarts the two-second wait for dart lines.
                quiet = 0
            }
            // The status bar: each notification the app posts or changes.
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map {
                "[notification] " + listOfNotNull(it.extras.getCharSequence(Notification.EXTRA_TITLE), it.extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(" | ")
            }
            (posted - notifications.toSet()).forEach(::println)
            // Notifications are compared by their printed line. Reposting the same title and text
            // prints nothing.
            notifications = posted
            // The windows over the activities (dialogs, popups, the app's floating windows) and the toasts.
            val shownWindows = WindowInspector.getGlobalWindowViews().filter { it.isShown && (it.layoutParams as WindowManager.LayoutParams).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
                .associateWith { (if (it.javaClass.simpleName in setOf("DecorView", "PopupDecorView")) "[dialog] " else "[window ${it.javaClass.simpleName}] ") + texts(it) }
            // A window is printed and captured when it appears or its texts change. The file name
            // comes from the label: "[window FooView] a" gives window-FooView, and "[dialog] a"
            // gives dialog.
            for ((v, text) in shownWindows) if (windows[v] != text) {
                println(text)
                capture(v, text.substring(1).substringBefore(']').replace(' ', '-'))
            }
            // A window no longer shown prints with "gone" inside its label: "[dialog] OK" becomes
            // "[dialog gone] OK".
            for ((v, text) in windows) if (v !in shownWindows) println(text.replaceFirst("]", " gone]"))
            windows = shownWindows
            val shownToasts = shadowOf(app).shownToasts
            // shownToasts only grows, and toasts holds how many were already printed, so each
            // toast prints once.
            shownToasts.drop(toasts).forEach { // a custom view's texts, else the text of makeText
                println("[toast] " + (it.view?.let(::texts) ?: ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(shadowOf(it))))
            }
            toasts = shownToasts.size
            var acted = false
            // The system's permission dialog: a person allows those of -Dgrant that the manifest asks for, and denies the rest.
            for (asking in opened.map { it.get() }.filter { !it.isFinishing }) {
                val request = shadowOf(asking).lastRequestedPermission ?: continue
                if (!answered.add(request)) continue
                // Allowed only when the permission is both in -Dgrant and requested by the
                // manifest; every other permission is denied.
                val allowed = request.requestedPermissions.filter { it in grant && it in declared }
                shadowOf(app).grantPermissions(*allowed.toTypedArray())
                println("   permission ${request.requestedPermissions.joinToString()}: " + if (allowed.isEmpty()) "denied" else "allowed ${allowed.joinToString()}")
                // Results are read back from checkSelfPermission, so a permission granted on an
                // earlier request still reports as granted.
                asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, request.requestedPermissions.map {
                    if (app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                }.toIntArray())
                acted = true
            }
            // A dart line waits until no tap is pending, no capture is pending, and two quiet
            // seconds have passed. A "tap TEXT" line only queues the tap, so the next line waits
            // until that tap is done.
            if (!settle && taps.isEmpty() && quiet >= 8 && dart.isNotEmpty()) dart.removeFirst().let { if (it.startsWith("tap ")) taps += it.substring(4).trim() else { sendToDart(it); acted = true } }
            // Skipping the rest of the step lets layout run before the next step captures.
            if (acted) { settle = true; return@repeat } // after a dart line or a permission answer, the screen is captured again once laid out
            // The top is the most recently opened activity that is not finishing.
            val top = opened.lastOrNull { !it.get().isFinishing }
            if (top == null) {
                if (shown != null) println("[no activity left open]")
                shown = null
                return@repeat
            }
            val screen = describe(top.get())
            // A pending settle captures again without printing the unchanged texts.
            if (screen != shown || settle) {
                if (screen != shown) println(screen)
                shown = screen
                settle = false
                capture(top.get().window.decorView, top.get().javaClass.simpleName)
            }
            // A swipe entry waits until its activity is on top, and every entry after it waits
            // too.
            val swipe = taps.firstOrNull()?.let { Regex("swipe-(left|right)@(\\w+)").matchEntire(it) }
            if (swipe != null && swipe.groupValues[2] == top.get().javaClass.simpleName) {
                println("   ${taps.removeFirst()}")
                swipe(top.get().window.decorView, swipe.groupValues[1] == "right")
                // Cleared so the screen after the swipe is printed and captured even if its texts
                // are the same.
                shown = null
                return@repeat
            }
            // Shown windows are searched in reverse of the inspector's order, then the top
            // activity. A tap whose text is not found stays queued and is tried again on the next
            // step.
            val target = taps.firstOrNull()?.let { tap -> (shownWindows.keys.reversed() + top.get().window.decorView).firstNotNullOfOrNull { find(it, tap) } }
            if (target != null) {
                println("   tap: ${taps.removeFirst()}")
                var v: View = target
                // Text usually sits inside a clickable parent, so the click climbs to the nearest
                // view with a listener. If none has one, it goes to the topmost view.
                while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
                v.performClick()
            }
        }
    }

    /** Sends one line `CHANNEL METHOD {json}` as a Flutter page's Dart code would, and prints the reply. */
    private fun sendToDart(line: String) {
        // Split into at most three parts, so spaces inside the JSON stay. Two empty strings pad
        // short lines: "ch m" gives ("ch", "m", "").
        val (channel, method, json) = (line.trim().split(Regex("\\s+"), 3) + listOf("", "")).take(3)
        println("   dart: $channel $method $json")
        // The dartSide executor delivers the call as if Dart sent it, so the native handler on
        // that channel answers. The reply is printed when the handler responds.
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, channel).invokeMethod(
            method, if (json.isEmpty()) null else dartValue(JSONTokener(json).nextValue()),
            object : MethodChannel.Result {
                override fun success(result: Any?) = println("   reply: $result")
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = println("   reply: error $errorCode $errorMessage ${errorDetails ?: ""}")
                override fun notImplemented() = println("   reply: not implemented")
            })
    }

    /** A JSON value as Flutter's codec hands it over: maps, lists, numbers, strings, booleans and null. */
    private fun dartValue(v: Any?): Any? = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { dartValue(v.get(it)) }.toMutableMap()
        is JSONArray -> (0 until v.length()).map { dartValue(v.get(it)) }
        // JSON null becomes null. Nested objects become mutable maps and arrays become lists,
        // while numbers keep the type JSONTokener parsed.
        JSONObject.NULL -> null
        else -> v
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): ActivityController<out Activity> {
        // Every caller sets the component first; an intent without one throws here.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("== open ${cls.name} ${intent.dataString ?: ""}")
        val controller = Robolectric.buildActivity(cls, intent)
        // Set before setup, so the activity's getSplashScreen() in onCreate already returns the
        // system splash screen.
        ShadowActivity::class.java.getDeclaredField("splashScreen").apply { isAccessible = true }
            .set(shadowOf(controller.get()), SystemSplashScreen(controller.get()))
        controller.setup()
        return controller
    }

    /**
     * The device's storage: the app's data directory outlives the run (target/app-data), emptied unless -Dagain;
     * and the system's service manager ([Services]) for the services the app starts and binds.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class AppData : ShadowContextImpl() {
        /**
         * The data directory is redirected to target/app-data, so files the app writes there
         * outlast the run.
         */
        @Implementation
        fun getDataDir(): File = dir

        @Implementation
        override fun startService(service: Intent): ComponentName? = Services.start(service)

        @Implementation
        override fun startForegroundService(service: Intent): ComponentName? = Services.start(service)

        @Implementation
        override fun stopService(name: Intent): Boolean = Services.stop(name)

        /**
         * This overload has no executor, so connection callbacks are posted to the main thread.
         */
        @Implementation
        override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean =
            Services.bind(intent, conn, flags) { Handler(Looper.getMainLooper()).post(it) }

        @Implementation
        override fun bindService(intent: Intent, flags: Int, executor: Executor, conn: ServiceConnection): Boolean =
            Services.bind(intent, conn, flags, executor)

        @Implementation
        override fun unbindService(conn: ServiceConnection) = Services.unbind(conn)

        companion object {
            // Resolved once, when the class is first used. The directory is emptied unless -Dagain
            // is set.
            val dir = File("target/app-data").absoluteFile.apply { if (System.getProperty("again") == null) deleteRecursively(); mkdirs() }
        }
    }

    /**
     * The system's part for the manifest's services: a service the app starts or binds is created once,
     * started (onStartCommand), or bound with the binder its onBind returns, each on the main thread as
     * the system posts it; it stays until it is stopped (stopService, stopSelf) and unbound.
     */
    object Services {
        /**
         * A service lives while started is true or connections is not empty. lastStartId counts
         * starts from 1.
         */
        private class Running(val service: Service) {
            var started = false
            var lastStartId = 0
            var binder: IBinder? = null
            val connections = mutableSetOf<ServiceConnection>()
        }

        /**
         * At most one instance per component.
         */
        private val running = mutableMapOf<ComponentName, Running>()
        private val bound = mutableMapOf<ServiceConnection, ComponentName>()
        private val main = Handler(Looper.getMainLooper())

        /**
         * Null when no service matches the intent; start then returns null and bind returns false.
         */
        private fun resolve(intent: Intent) = RuntimeEnvironment.getApplication().packageManager.resolveService(intent, 0)
            ?.serviceInfo?.let { ComponentName(it.packageName, it.name) }

        @Suppress("UNCHECKED_CAST")
        private fun run(name: ComponentName, intent: Intent): Running = running[name]
            ?: Running(Robolectric.buildService(Class.forName(name.className) as Class<Service>, intent).get()).also {
                running[name] = it
                println("== service ${name.className}")
                it.service.onCreate()
            }

        /**
         * Returns the component at once. Creation and onStartCommand run later on the main looper,
         * with start ids 1, 2, 3 and so on.
         */
        fun start(intent: Intent): ComponentName? = resolve(intent)?.also { name ->
            main.post { run(name, intent).apply { started = true; service.onStartCommand(intent, 0, ++lastStartId) } }
        }

        fun stop(intent: Intent): Boolean {
            val name = resolve(intent) ?: return false
            // Only the started flag is cleared, so a service that is still bound keeps running.
            running[name]?.started = false
            main.post { end(name) }
            // True when an instance exists at the time of the call; the destroy runs later.
            return running[name] != null
        }

        /** stopSelf(startId) stops only when startId is the last start's (-1: any). */
        fun stopSelf(service: Service, startId: Int): Boolean {
            // Matched by identity, not equals.
            val (name, r) = running.entries.firstOrNull { it.value.service === service } ?: return false
            // stopSelf(2) after a third start returns false, and the service keeps running.
            if (startId >= 0 && startId != r.lastStartId) return false
            r.started = false
            main.post { end(name) }
            return true
        }

        fun bind(intent: Intent, connection: ServiceConnection, flags: Int, executor: Executor): Boolean {
            val name = resolve(intent) ?: return false
            // The latest bind of a connection wins. The posted work checks this, so an unbind or a
            // rebind before it runs drops the earlier bind.
            bound[connection] = name
            main.post {
                if (bound[connection] != name) return@post
                // Without BIND_AUTO_CREATE it connects only to a service already running;
                // otherwise nothing is delivered.
                val r = if (flags and android.content.Context.BIND_AUTO_CREATE != 0) run(name, intent) else running[name] ?: return@post
                // onBind runs only for the first connection, and later connections share its
                // binder.
                if (r.connections.isEmpty()) r.binder = r.service.onBind(intent)
                r.connections += connection
                val binder = r.binder
                // A null binder is reported through onNullBinding instead of onServiceConnected.
                executor.execute { if (binder != null) connection.onServiceConnected(name, binder) else connection.onNullBinding(name) }
            }
            return true
        }

        fun unbind(connection: ServiceConnection) {
            // Unbinding a connection that is not bound throws, as Android does.
            val name = bound.remove(connection) ?: throw IllegalArgumentException("Service not registered: $connection")
            main.post {
                val r = running[name] ?: return@post
                // onUnbind runs when the last connection leaves. end then destroys the service
                // unless it is still started.
                if (r.connections.remove(connection) && r.connections.isEmpty()) r.service.onUnbind(Intent().setComponent(name))
                end(name)
            }
        }

        /** Destroys the service once it is neither started nor bound. */
        private fun end(name: ComponentName) {
            val r = running[name] ?: return
            // A service ends only when it is neither started nor bound.
            if (r.started || r.connections.isNotEmpty()) return
            running.remove(name)
            println("== service ${name.className} ends")
            r.service.onDestroy()
        }
    }

    /** The system's side of a service's stopSelf (Robolectric only notes it). */
    @Implements(Service::class)
    class SystemService : ShadowService() {
        @RealObject
        lateinit var service: Service

        @Implementation
        override fun stopSelf() {
            // -1 stops the service whatever start id came last.
            Services.stopSelf(service, -1)
        }

        @Implementation
        override fun stopSelf(startId: Int) {
            Services.stopSelf(service, startId)
        }

        @Implementation
        override fun stopSelfResult(startId: Int): Boolean = Services.stopSelf(service, startId)
    }

    /** The system's splash screen (Android 12+): hands its view to the exit listener the activity sets, once the activity is up. */
    class SystemSplashScreen(private val activity: Activity) : RoboSplashScreen() {
        override fun setOnExitAnimationListener(listener: SplashScreen.OnExitAnimationListener) {
            // Posted rather than run at once, so the view is built after the listener call
            // returns, ahead of other queued main-thread work.
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                val view = SplashScreenView.Builder(activity).build()
                (activity.window.decorView as ViewGroup).addView(view)
                // Attached to the activity's window before the listener receives it.
                view.attachHostWindow(activity.window)
                listener.onSplashScreenExit(view)
            }
        }
    }

    /** A finger across the middle of the screen, to the right or to the left. */
    private fun swipe(v: View, right: Boolean) {
        // Moves from 5% to 95% of the width: on a 720 px wide screen, from 36 to 684.
        val (from, to) = if (right) v.width * 0.05f to v.width * 0.95f else v.width * 0.95f to v.width * 0.05f
        val t = SystemClock.uptimeMillis()
        // All events share the down time t. There are ten moves 20 ms apart, and the finger lifts
        // at 220 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, v.height / 2f, 0))
        for (i in 1..10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, v.height / 2f, 0))
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, v.height / 2f, 0))
    }

    private fun find(v: View, text: String): View? {
        // A view that is not shown hides its whole subtree.
        if (!v.isShown) return null
        // Exact match after trimming, case-sensitive.
        if (v is TextView && v.text.toString().trim() == text) return v
        // Ids whose top byte is zero, as View.generateViewId gives, are skipped. An id with no
        // resource entry fails the lookup and does not match.
        if (text.startsWith("id/") && v.id ushr 24 != 0 && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == text.substring(3)) return v
        // Depth-first in child order; the first match wins.
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun describe(activity: Activity) = "[${activity.javaClass.simpleName}] " + texts(activity.window.decorView)

    /** The visible texts of a view and its children (a toast's view is in no window). */
    private fun texts(root: View): String {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // INVISIBLE and GONE both skip the whole subtree.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().trim()
            if (v is WebView) shadowOf(v).lastLoadedUrl?.let { texts += "web: $it" } // what the page loads, which Robolectric does not draw
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts.joinToString(" | ")
    }

    private fun capture(v: View, name: String) {
        // Coerced to at least 1 px, because createBitmap throws on a zero size before layout.
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        val f = File(out, "%02d-%s.png".format(++shots, name))
        FileOutputStream(f).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen: $f")
    }
}
