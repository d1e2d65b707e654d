package start

import testing.installManifestProviders
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.window.SplashScreen
import android.window.SplashScreenView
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
import org.robolectric.fakes.RoboSplashScreen
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowContextImpl
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start, not a test (the test command leaves it out): starts the stub server, lets
 * Robolectric create the manifest's Application, opens the launcher activity (or the activity
 * whose intent filter takes -Dlink=URL, as ACTION_VIEW), then opens each activity the app starts.
 * It prints each screen's activity and visible texts and writes target/screens/NN-Activity.png.
 * -Dtap=A,B taps, as a person would, the first shown view whose text is A, then B, each once it shows;
 * an entry swipe-right@Activity (or swipe-left) swipes across that activity's screen once it is on top.
 * The app keeps its data in target/app-data; -Dagain starts it on the data the previous start left, as a later run.
 * As Android 12+ does, the system's splash screen is handed over to the exit listener an activity sets.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=URL] [-Dtap=A,B] [-Dseconds=N] [-Dagain]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [AppStart.AppData::class])
class AppStart {
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        server.StubServer().start()
        val app = RuntimeEnvironment.getApplication()
        // The host installs the manifest's content providers (androidx.startup's among them).
        installManifestProviders(app)
        val link = System.getProperty("link").orEmpty()
        // As the home screen opens an app.
        val first = if (link.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).also {
                val info = app.packageManager.resolveActivity(it, 0)!!.activityInfo
                it.setClassName(info.packageName, info.name)
            }
        }
        val opened = mutableListOf<ActivityController<out Activity>>()
        opened += open(first)
        val seconds = System.getProperty("seconds", "12").toInt()
        var shown: String? = null
        val taps = ArrayDeque(System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() })
        repeat(seconds * 4) {
            Thread.sleep(250) // the app's timers on other threads run on the real clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            while (true) {
                val next = open(shadowOf(app).nextStartedActivity ?: break)
                opened += next
                shown = describe(next.get()).also { println(it) }
                capture(next.get())
            }
            val top = opened.lastOrNull { !it.get().isFinishing }
            if (top == null) {
                if (shown != null) println("[no activity left open]")
                shown = null
                return@repeat
            }
            val screen = describe(top.get())
            if (screen != shown) {
                shown = screen
                println(screen)
                capture(top.get())
            }
            val swipe = taps.firstOrNull()?.let { Regex("swipe-(left|right)@(\\w+)").matchEntire(it) }
            if (swipe != null && swipe.groupValues[2] == top.get().javaClass.simpleName) {
                println("   ${taps.removeFirst()}")
                swipe(top.get().window.decorView, swipe.groupValues[1] == "right")
                shown = null
                return@repeat
            }
            val target = taps.firstOrNull()?.let { find(top.get().window.decorView, it) }
            if (target != null) {
                println("   tap: ${taps.removeFirst()}")
                var v: View = target
                while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
                v.performClick()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): ActivityController<out Activity> {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("== open ${cls.name} ${intent.dataString ?: ""}")
        val controller = Robolectric.buildActivity(cls, intent)
        ShadowActivity::class.java.getDeclaredField("splashScreen").apply { isAccessible = true }
            .set(shadowOf(controller.get()), SystemSplashScreen(controller.get()))
        controller.setup()
        return controller
    }

    /** The device's storage: the app's data directory outlives the run (target/app-data), emptied unless -Dagain. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class AppData : ShadowContextImpl() {
        @Implementation
        fun getDataDir(): File = dir

        companion object {
            val dir = File("target/app-data").absoluteFile.apply { if (System.getProperty("again") == null) deleteRecursively(); mkdirs() }
        }
    }

    /** The system's splash screen (Android 12+): hands its view to the exit listener the activity sets, once the activity is up. */
    class SystemSplashScreen(private val activity: Activity) : RoboSplashScreen() {
        override fun setOnExitAnimationListener(listener: SplashScreen.OnExitAnimationListener) {
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                val view = SplashScreenView.Builder(activity).build()
                (activity.window.decorView as ViewGroup).addView(view)
                view.attachHostWindow(activity.window)
                listener.onSplashScreenExit(view)
            }
        }
    }

    /** A finger across the middle of the screen, to the right or to the left. */
    private fun swipe(v: View, right: Boolean) {
        val (from, to) = if (right) v.width * 0.05f to v.width * 0.95f else v.width * 0.95f to v.width * 0.05f
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, v.height / 2f, 0))
        for (i in 1..10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, v.height / 2f, 0))
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, v.height / 2f, 0))
    }

    private fun find(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString().trim() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun describe(activity: Activity): String {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().trim()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return "[${activity.javaClass.simpleName}] " + texts.joinToString(" | ")
    }

    private fun capture(activity: Activity) {
        val v = activity.window.decorView
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        val f = File(out, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        FileOutputStream(f).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen: $f")
    }
}
