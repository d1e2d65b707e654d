package app.config

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import app.layout.LayoutBuilder
import app.layout.LayoutInvoker
import app.layout.WindowAnimationFactory
import app.usage.UsageScope
import app.window.FloatCallbacks

/**
 * One float window's settings. FloatManager keeps this same object for the window it shows, so
 * the builder's setters still take effect on a window that is already showing.
 */
class WindowConfig {
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0

    /** Where the window starts, with offsetPair (x, y) added. */
    var offsetGravity = 0
    /**
     * Added to the offsetGravity position: with gravity TOP, (0, 20) puts the window 20 below the
     * top.
     */
    var offsetPair = Pair(0, 0)
    /**
     * START follows layout direction, so this is the top-left only in left-to-right layouts.
     */
    var gravity = Gravity.TOP or Gravity.START

    var layoutId: Int? = null
    var invokeView: LayoutInvoker? = null
    var layoutView: View? = null
    var layoutBuilder: LayoutBuilder? = null

    var floatAnimator: WindowAnimationFactory? = null
    var options: Any? = null

    /**
     * Dragging is on unless a caller turns it off.
     */
    var dragEnable = true
    var showPattern = UsageScope.CURRENT_ACTIVITY
    var floatTag: String? = null

    /** The edge that stays in place when the window's content changes size. */
    var layoutChangedGravity = Gravity.TOP or Gravity.START

    /** The area the window may be dragged in, in screen pixels; null means the whole screen. */
    var border: Rect? = null
    var callbacks: FloatCallbacks? = null
}
