/*
 * Keeps one floating overlay view at a time in process-wide state and attaches it to the system
 * window manager as an overlay window. showSettingLayout or showAudioLayout builds and attaches a
 * layout. showLayout and hideLayout toggle its visibility through isLayoutShow, and removeLayout
 * detaches it. The isAttachToWindow flag blocks building a new layout until removeLayout runs.
 */
package app.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import com.zenbefen.android.lib_architecture.floatview.AudioFloatLayout
import com.zenbefen.android.lib_architecture.floatview.BaseFloatLayout
import com.zenbefen.android.lib_architecture.floatview.SettingPlaySpeedFloatLayout

object FloatWindowManager {
    @SuppressLint("StaticFieldLeak")
    private var floatLayout: BaseFloatLayout? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var isLayoutShow = false
    private var isAttachToWindow = false
    var audioType = "program"

    @JvmStatic
    fun showSettingLayout(context: Context) {
        // Returns without changes while a layout is attached, so only removeLayout lets a new one
        // replace it.
        if (isAttachToWindow) return
        layoutParams = WindowManager.LayoutParams()
        // Caches the service in windowManager, so the field read below is set after this call.
        val manager = getWindowManager(context)
        floatLayout = SettingPlaySpeedFloatLayout(context)
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams!!.type =
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams!!.format = PixelFormat.RGBA_8888
        // Not focusable, so key input keeps going to the window beneath.
        layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams!!.gravity = Gravity.START or Gravity.TOP
        val metrics = DisplayMetrics()
        windowManager!!.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        layoutParams!!.x = screenWidth
        // With START|TOP gravity, y is measured from the top: 960 on a 1920-pixel-tall display.
        layoutParams!!.y = screenHeight / 2
        layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        floatLayout!!.setParams(layoutParams)
        manager!!.addView(floatLayout, layoutParams)
        isAttachToWindow = true
    }

    @JvmStatic
    fun showAudioLayout(context: Context) {
        if (isAttachToWindow) return
        layoutParams = WindowManager.LayoutParams()
        val manager = getWindowManager(context)
        floatLayout = AudioFloatLayout(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams!!.type =
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams!!.format = PixelFormat.RGBA_8888
        layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams!!.gravity = Gravity.START or Gravity.TOP
        val metrics = DisplayMetrics()
        windowManager!!.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        layoutParams!!.x = screenWidth
        // Sits a third of the screen width lower than the settings layout: on 1080x1920, y = 960 +
        // 360 = 1320.
        layoutParams!!.y = screenHeight / 2 + screenWidth / 3
        layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        floatLayout!!.setParams(layoutParams)
        manager!!.addView(floatLayout, layoutParams)
        isAttachToWindow = true
    }

    @JvmStatic
    fun hideLayout() {
        // Acts only when shown, so repeated hides call hide() once.
        if (isLayoutShow && floatLayout != null) {
            floatLayout!!.hide()
            isLayoutShow = false
        }
    }

    @JvmStatic
    fun removeLayout() {
        if (floatLayout == null) return
        // Detaches only when attached. floatLayout stays set, so registerLayout and showLayout
        // still reach it after removal.
        if (isAttachToWindow && windowManager != null) windowManager!!.removeView(floatLayout)
        isLayoutShow = false
        isAttachToWindow = false
    }

    @JvmStatic
    fun registerLayout() {
        // Does nothing until a show method has built a layout.
        floatLayout?.register()
    }

    @JvmStatic
    fun showLayout() {
        // Acts only when hidden, so repeated shows call show() once.
        if (!isLayoutShow && floatLayout != null) {
            floatLayout!!.show()
            isLayoutShow = true
        }
    }

    @JvmStatic
    fun setPlayStatus(status: Int) {
        // Status changes are dropped while the layout is hidden.
        if (isLayoutShow) floatLayout?.setPlayStatus(status)
    }

    private fun getWindowManager(context: Context): WindowManager? {
        if (windowManager == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager
    }
}
