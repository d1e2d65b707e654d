/*
 * Wraps content that holds a RecyclerView inside a ViewPager2 and decides, touch by touch, whether
 * the pager or the inner list gets the gesture. On each intercepted event handleTouch finds the
 * nearest ViewPager2 ancestor and the first RecyclerView below this view, then calls
 * requestDisallowInterceptTouchEvent on the parent to keep or hand over the gesture. The down
 * event records the start point and the move events compare the weighted travel against the touch
 * slop and the scroll axis. This view never intercepts itself, so it only steers its ancestors.
 */
package com.zenbefen.android.lib_hogeview.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * 处理嵌套滑动的touch事件
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Filled in once in init from the system's scaled touch slop, in pixels.
     */
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Searched again on every access, which can happen several times per event.
     */
    private val child: View? get() = findRecyclerView(this)

    private var reverseOrientation = true
    /**
     * Walks up the parents until it meets a ViewPager2; it gives null once a parent is not a View.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v = parent as? View
            while (v != null && v !is ViewPager2) {
                val parent = v.parent
                v = if (parent is View) {
                    parent
                } else {
                    null
                }
            }
            return v as? ViewPager2
        }

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canScrollInDirection(orientation: Int, delta: Float): Boolean {
        // The sign is flipped because a finger moving by +1 scrolls content toward -1; a delta of
        // 0 gives direction 0.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) == true
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) == true
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Breadth-first, so the shallowest RecyclerView wins, and the view itself is returned when it
     * is one.
     */
    fun findRecyclerView(view: View): View? {
        val viewQueue = mutableListOf<View>()
        viewQueue.add(view)
        while (viewQueue.isNotEmpty()) {
            val currentView = viewQueue.removeAt(0)
            if (currentView is RecyclerView) {
                return currentView
            } else if (currentView is ViewGroup) {
                for (index in 0 until currentView.childCount) {
                    viewQueue.add(currentView.getChildAt(index))
                }
            }
        }
        return null
    }

    private fun handleTouch(event: MotionEvent) {
        val orientation = parentViewPager?.orientation ?: return
        // While reverseOrientation is true the pager's own orientation is used; otherwise xor 1
        // switches between horizontal (0) and vertical (1).
        val currentOrientation = if (reverseOrientation) orientation else orientation xor 1
        // When the list cannot scroll either way along that axis, the parent keeps its normal
        // interception.
        if (canScrollInDirection(currentOrientation, -1f) || canScrollInDirection(
                currentOrientation,
                1f
            )
        ) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                initialX = event.x
                initialY = event.y
                // The parent may not take the gesture until the move events show its direction;
                // the request travels up through the ancestors to the pager.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val dx = event.x - initialX
                val dy = event.y - initialY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // 这里我们使用由ViewPager滚动方向加权的dx和dy值，以支持在ViewPager中任意角度的RecyclerView。
                // 如果dx型>dy，则使用x型，如果dx型<dy，则使用y型
                val scaledDx = abs(dx) * (if (isVpHorizontal) .5f else 1f)
                // For example, in a horizontal pager dx 40 and dy 30 give 20 and 30, so the
                // gesture counts as vertical and stays with the list.
                val scaledDy = abs(dy) * (if (isVpHorizontal) 1f else .5f)
                // Nothing changes until the weighted travel passes the touch slop.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDx > scaledDy)) {
                        val direction = if (isVpHorizontal) dx else dy
                        // Along the pager's axis the list keeps the gesture only while it can
                        // still scroll that way; at its end the pager may take over and change
                        // pages.
                        if (canScrollInDirection(orientation, direction)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        // A gesture across the pager's axis always stays with the list.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        handleTouch(event)
        // Returns the base result, so this view only sets its ancestors' interception and never
        // takes the events itself.
        return super.onInterceptTouchEvent(event)
    }


}
