/*
 * A horizontal row of equal-width tabs, one per adapter item, rebuilt from scratch whenever
 * adapter is assigned. Each tab is a FrameLayout holding a HogeImageView, and its clicks pass
 * through onTabClicked, which treats a second tap on the same tab within 300 ms as a double click.
 * currentSelect tracks the chosen tab and only setItemSelected and setupTabs move it.
 */
package com.zenbefen.android.lib_hogeview.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import tab.TabAdapter

/**
 * 底部导航栏：每个条目一个图标，图标来自 [adapter]。
 * "selectBump" 样式抬起选中项，"middleBump" 样式抬起中间项，高度为 adapter 的 bumpHeight。
 */
open class BottomTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    interface DoubleClickListener {
        fun onDoubleClick(position: Int)
    }

    var adapter: TabAdapter<*>? = null
        set(value) {
            field = value
            // Any assignment rebuilds the row; assigning null leaves it empty.
            setupTabs()
        }

    var onItemClick: ItemClickListener? = null
    var onDoubleClick: DoubleClickListener? = null

    var currentSelect = 0
        private set

    private val itemViews = mutableListOf<View>()
    private var lastClickPosition = -1
    private var lastClickTime = 0L

    init {
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM
        // Lifted tabs are moved up with translationY, so children must be allowed to draw outside
        // this view's bounds.
        clipChildren = false
    }

    open fun setupTabs() {
        removeAllViews()
        itemViews.clear()
        val adapter = adapter ?: return
        val count = adapter.getItemCount()
        for (i in 0 until count) {
            val image = HogeImageView(context)
            image.setImageDrawable(adapter.getItemDrawable(i, context))
            image.layoutParams = FrameLayout.LayoutParams(adapter.getImageWidth(), adapter.getImageHeight(), Gravity.CENTER)
            // The middle index is count / 2: with 5 items it is 2, with 4 items also 2, the right
            // one of the two central tabs.
            val isMiddle = adapter.getStyle() == "middleBump" && i == count / 2
            val itemView = createItemView(image, isMiddle)
            itemView.setOnClickListener { onTabClicked(i) }
            // Zero width with weight 1 gives each tab an equal share of the row.
            addView(itemView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            itemViews.add(itemView)
        }
        // The start index is clamped: with 5 items a start of 7 becomes 4. With 0 items it becomes
        // 0, and setItemSelected then returns without doing anything because the list is empty.
        currentSelect = adapter.getStartIndex().coerceIn(0, maxOf(count - 1, 0))
        setItemSelected(currentSelect)
    }

    open fun createItemView(hogeImageView: HogeImageView, isMiddle: Boolean): View {
        val container = FrameLayout(context)
        container.clipChildren = false
        container.addView(hogeImageView)
        if (isMiddle) {
            // Uses the same bump height as the selected-tab lift, taken from the adapter at build
            // time.
            container.translationY = -(adapter?.getBumpHeight() ?: 0).toFloat()
        }
        return container
    }

    /** 双击：同一条目在 300ms 内第二次点击 */
    private fun onTabClicked(position: Int) {
        val now = SystemClock.uptimeMillis()
        if (position == lastClickPosition && now - lastClickTime < 300) {
            // Resetting the last position makes a third quick tap count as a fresh first tap
            // rather than another double click.
            lastClickPosition = -1
            onDoubleClick?.onDoubleClick(position)
            return
        }
        lastClickPosition = position
        lastClickTime = now
        // A set click listener decides about selection itself; only without one does the tab
        // select itself.
        onItemClick?.onItemClick(position) ?: setItemSelected(position)
    }

    /** 先取消之前的选中项，再选中 [position] */
    fun setItemSelected(position: Int) {
        // Positions outside the built tabs are ignored, leaving the current selection as it is.
        if (position < 0 || position >= itemViews.size) return
        val raise = adapter?.getStyle() == "selectBump"
        // getOrNull tolerates a currentSelect that no longer points at a built tab.
        itemViews.getOrNull(currentSelect)?.let {
            it.isSelected = false
            if (raise) it.translationY = 0f
        }
        currentSelect = position
        itemViews[position].isSelected = true
        if (raise) itemViews[position].translationY = -(adapter?.getBumpHeight() ?: 0).toFloat()
    }
}
