package floatwindow

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.datasource.HeaderManager
import app.route.RouteInterceptor
import app.util.AppUtils
import app.window.FloatManager
import app.databinding.ActivitySplashBinding
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.floatview.AudioFloatLayout
import com.zenbefen.android.lib_architecture.floatview.FloatCircleImageView
import com.zenbefen.android.lib_hogeview.view.HogeCircleImageView
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseApplication
import navigation.SchemeNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import permission.FloatPermissionHelper
import request.Request
import viewmodel.SplashViewModel
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** A page of the app: a BaseMvvmActivity subclass, as HomeActivity and WebActivity are. */
class FloatPageActivity : BaseMvvmActivity<ActivitySplashBinding, SplashViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java
    /**
     * The page adds no views of its own, so anything the tests find on screen is added by the base
     * class and the managers it uses.
     */
    override fun initView() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FloatWindowTest {

    class Links : RouteInterceptor {
        val seen = ArrayList<String>()
        override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
            if (!route.startsWith("hmas://float/")) return false
            seen.add(route)
            return true
        }
    }

    companion object {
        /**
         * One Links instance serves every test in the class, which is why before() clears its list
         * each time.
         */
        val links = Links()
        /**
         * The lazy block runs on the first read only, so the navigator is initialised and the
         * interceptor registered at most once for each loading of the companion.
         */
        private val setUp by lazy {
            SchemeNavigator.init(RuntimeEnvironment.getApplication())
            // Registers links with SchemeNavigator under the key -19.
            SchemeNavigator.setDispatcher(-19, links)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun before() {
        // Reading the property is what triggers the lazy registration.
        setUp
        links.seen.clear()
        HeaderManager.init(app)
        // The stored version_code is set to the running app's own code. A test that later writes
        // "0" finds no floating button.
        HeaderManager.write(Request("version_code", storeValue = AppUtils.getVersionCode(app)))
        // The default setup makes the item active on "mine", a page on which no button is expected
        // to appear.
        floatingConfig("mine")
    }

    @org.junit.After
    fun after() = controllers.forEach { it.pause().stop().destroy() }

    /** The bundled config with one page floating item, read the way a downloaded config is. */
    private fun floatingConfig(page: String) {
        // The "main" entry of the bundled configs is itself a JSON string. It is parsed, given a
        // pageFloatingView, and stored back as a string, so the file keeps the same nesting.
        val configs = JSONObject(app.assets.open("configs").bufferedReader().readText())
        val main = JSONObject(configs.getString("main"))
        main.put("pageFloatingView", JSONArray("""[{"active":{"activePage":"$page"},"type":"float","height":0,
            "base":{"image":"","selectImage":"","position":""},"action":{"items":[
            {"image":"","outlink":"hmas://float/item0"},{"image":"","outlink":"hmas://float/item1"}]}}]"""))
        configs.put("main", main.toString())
        // The file goes into filesDir/RemoteConfigs/float. Its path must be stored as
        // current_config_path before ConfigCenterInitializer.create runs, which then loads the
        // config from that folder.
        val dir = File(app.filesDir, "RemoteConfigs/float").apply { mkdirs() }
        File(dir, "configs").writeText(configs.toString())
        HeaderManager.write(Request("current_config_path", storeValue = dir.path))
        ConfigCenterInitializer().create(app)
    }

    private fun openPage(): FloatPageActivity {
        // setup takes the activity through create, start and resume. The looper is then idled so
        // that work the page posts has run before the activity is returned.
        val controller = Robolectric.buildActivity(FloatPageActivity::class.java).setup()
        controllers.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * A float view sits inside a parent whose layout params are the window's
     * WindowManager.LayoutParams, so x and y there are the window's position on screen.
     */
    private fun params(view: View) = (view.parent as View).layoutParams as WindowManager.LayoutParams

    @Test
    fun thePageFloatingButtonOpensItsRowAndItsLinksThroughSchemeNavigator() {
        // "mainTab" is the active page for which the button appears; with "mine" the next test
        // finds no window.
        floatingConfig("mainTab")
        openPage()
        val window = FloatManager.findWindow("tag")!!
        assertTrue(window.isShowing())
        val view = window.view!!
        // The window's bottom edge before the row opens. It is compared afterwards to show that
        // the window grew upwards by lowering y, not by moving down.
        val bottomBefore = params(view).y + view.height

        // The window starts at the bottom right above the tab bar, so its top row opens upwards
        // and the button keeps its place.
        view.findViewById<View>(R.id.float_bt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.float_top).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.float_bottom).visibility)
        assertEquals(bottomBefore, params(view).y + view.height)
        assertTrue(window.isShowing())

        view.findViewById<View>(R.id.float_od).performClick()
        view.findViewById<View>(R.id.float_send).performClick()
        // Clicking float_od and then float_send reaches the navigator as item0 and then item1.
        assertEquals(listOf("hmas://float/item0", "hmas://float/item1"), links.seen)

        // A second tap closes the row again.
        view.findViewById<View>(R.id.float_bt).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.float_top).visibility)
    }

    @Test
    fun theButtonShowsOnlyForTheMainTabAndAnUnchangedAppVersion() {
        openPage()
        assertEquals("mine", ConfigCenter.mainJson?.pageFloatingView?.get(0)?.active?.activePage)
        assertNull(FloatManager.findWindow("tag"))

        floatingConfig("mainTab")
        HeaderManager.write(Request("version_code", storeValue = "0"))
        openPage()
        assertNull(FloatManager.findWindow("tag"))
    }

    @Test
    fun aFloatWindowIsDismissedByItsTagAndATagShowsOnce() {
        val activity = openPage()
        val events = ArrayList<String>()
        // A local function, so each call makes a fresh builder carrying the same tag "t1". The
        // second show meets an existing tag, which onCreated reports as false instead of adding a
        // second window.
        fun builder() = FloatWindow.create(activity).setTag("t1")
            .setGravityOffset(Gravity.TOP or Gravity.START, 10, 20)
            .layout { it.view = TextView(activity).apply { text = "float" } }
            .registerCallback {
                onCreated { created, _, _ -> events.add("created:$created") }
                onDismissed { events.add("dismissed") }
                onDragEnd { events.add("dragEnd") }
            }
            .setBorder(0, 0, 200, 300)
        builder().show()
        shadowOf(Looper.getMainLooper()).idle()
        builder().show()
        assertEquals(listOf("created:true", "created:false"), events)
        val view = FloatManager.findWindow("t1")!!.view!!
        // With TOP|START gravity, the offsets 10 and 20 become the window's x and y unchanged.
        assertEquals(10, params(view).x)
        assertEquals(20, params(view).y)

        // Dragging moves the window and stops at the border.
        val root = view.parent as View
        // setLocation makes the root receive x and y as its local coordinates.
        fun touch(action: Int, x: Float, y: Float) = root.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0).apply { setLocation(x, y) })
        touch(MotionEvent.ACTION_DOWN, 5f, 5f)
        // A move of 4995 px downward overshoots the border. With a root 50 px tall, for example, y
        // stops at 300 - 50 = 250.
        touch(MotionEvent.ACTION_MOVE, 5f, 5000f)
        touch(MotionEvent.ACTION_UP, 5f, 5000f)
        assertEquals(300 - root.height, params(view).y)
        assertTrue(events.contains("dragEnd"))

        // Dismissing through the tag lookup removes the registration and detaches the view, and
        // the onDismissed callback is the last event recorded.
        FloatManager.findWindow("t1")!!.dismiss()
        assertNull(FloatManager.findWindow("t1"))
        assertFalse(view.isAttachedToWindow)
        assertEquals("dismissed", events.last())
    }

    @Test
    fun theOverlayPermissionResultGoesToTheDialogListener() {
        val activity = openPage()
        val answers = ArrayList<String>()
        // The first lambda receives a granted result and the second a denied one.
        activity.setOnDialogListener({ answers.add("granted") }, { answers.add("denied") })

        // The audio float window's path: the dialog's settings button asks for the permission.
        FloatPermissionHelper.showPermissionDialog(activity, "overlay", object : FloatPermissionHelper.Callback {
            override fun confirmRefuse() { answers.add("refused") }
            override fun confirmWaiting() {}
            override fun confirmSetting() = FloatPermissionHelper.requestPermission(activity)
        })
        // The positive button leads to confirmSetting, which calls requestPermission. That starts
        // ACTION_MANAGE_OVERLAY_PERMISSION for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)

        // The overlay state at the moment the result arrives decides the answer, not the result
        // code: RESULT_CANCELED with the permission on counts as granted, and RESULT_OK with it
        // off counts as denied.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        ShadowSettings.setCanDrawOverlays(false)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("granted", "denied"), answers)
        assertFalse(FloatPermissionHelper.checkOverlayPermission(activity))
    }

    @Test
    fun theStatisticsFloatWindowStartsAndStopsWithItsPage() {
        val activity = openPage()
        // The statistics window's tag is TAG followed by the activity's hashCode, so each page has
        // a window of its own.
        val manager = system.FloatWindowManager.newInstance(activity)
        manager.start()
        shadowOf(Looper.getMainLooper()).idle()
        val tag = system.FloatWindowManager.TAG + activity.hashCode()
        assertNotNull(FloatManager.findWindow(tag))
        // stop removes the window straight away, since the check below runs without idling the
        // looper.
        manager.stop()
        assertNull(FloatManager.findWindow(tag))
    }

    @Test
    fun theCollapsedAudioWindowFollowsAStraightVerticalDrag() {
        val activity = openPage()
        val params = WindowManager.LayoutParams()
        // The layout writes drag positions into the same params object the test holds. expanded =
        // false puts it in the collapsed state.
        val layout = AudioFloatLayout(activity).apply { windowParams = params; expanded = false }
        activity.windowManager.addView(layout, params)
        // onInterceptTouchEvent is called directly, always at x = 40. Pressing at y = 40 and
        // moving to y = 400 shifts params.y from 0 to 400 - 40 = 360.
        fun touch(action: Int, y: Float) = layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 40f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 40f)
        touch(MotionEvent.ACTION_MOVE, 400f)
        assertEquals(360, params.y)
    }

    @Test
    fun theAudioWindowsRoundImagesDrawAnyDrawableAndStopTurningOnceGone() {
        val activity = openPage()
        val exactly = View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY)
        // The image is a plain ColorDrawable rather than a bitmap. It is measured, laid out and
        // drawn at 40 by 40 into a bitmap canvas, and the test passes if none of this throws.
        FloatCircleImageView(activity, null).apply {
            setImageDrawable(ColorDrawable(Color.RED))
            measure(exactly, exactly)
            layout(0, 0, 40, 40)
            draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        }
        val disc = HogeCircleImageView(activity)
        activity.addContentView(disc, ViewGroup.LayoutParams(40, 40))
        // The disc starts turning and is then removed from its parent. Advancing the clock by 2 s
        // afterwards must leave its rotation where it was.
        disc.setAnimation(true)
        (disc.parent as ViewGroup).removeView(disc)
        val rotation = disc.rotation
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(rotation, disc.rotation)
    }
}
