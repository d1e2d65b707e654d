/*
 * A title bar that inflates action_bar_default into itself and exposes setters for the title text
 * and three image buttons. Clicks on those buttons go to one listener, tagged BACK, LEFT_SECOND or
 * MENU, and do nothing while no listener is set. Scrolling pages can drive the bar's alpha:
 * setTitleEvaluatorValue stores a distance in dp and onScrollYChanged turns each scroll offset
 * into an alpha.
 */
package com.zenbefen.android.lib_hogeview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenbefen.android.lib_hogeview.R

/**
 * 标题栏：返回按钮、左侧第二按钮、标题、右侧菜单按钮（layout action_bar_default）。
 */
class ActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ActionBarButton { BACK, LEFT_SECOND, MENU }

    interface ActionBarClickListener {
        fun onButtonClick(clickType: ActionBarButton, view: View)
    }

    private val btnLeft: ImageView
    private val btnLeftSecond: ImageView
    private val titleView: TextView
    private val btnRight: ImageView
    private var clickListener: ActionBarClickListener? = null

    init {
        // Attaching to this view makes the layout's children its own, which findViewById below
        // depends on; inflating has to come before those lookups.
        LayoutInflater.from(context).inflate(R.layout.action_bar_default, this, true)
        btnLeft = findViewById(R.id.btn_left)
        btnLeftSecond = findViewById(R.id.btn_left_second)
        titleView = findViewById(R.id.title)
        btnRight = findViewById(R.id.btn_right)
        // The listener is read when the click happens, so setClickListener can replace or clear it
        // at any time.
        btnLeft.setOnClickListener { clickListener?.onButtonClick(ActionBarButton.BACK, it) }
        btnLeftSecond.setOnClickListener { clickListener?.onButtonClick(ActionBarButton.LEFT_SECOND, it) }
        btnRight.setOnClickListener { clickListener?.onButtonClick(ActionBarButton.MENU, it) }
    }

    fun setClickListener(listener: ActionBarClickListener?) {
        clickListener = listener
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleTextSize(size: Float) {
        // The size is taken in pixels, not sp, so callers pass a value already converted.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTitleTextVisibility(visibility: Int) {
        titleView.visibility = visibility
    }

    fun setBtnLeftDrawable(drawable: Drawable) {
        btnLeft.setImageDrawable(drawable)
    }

    fun setBtnLeftSecondDrawable(drawable: Drawable) {
        btnLeftSecond.setImageDrawable(drawable)
    }

    fun setLeftSecondVisibility(visibility: Int) {
        btnLeftSecond.visibility = visibility
    }

    fun setLeftSecondSelected(selected: Boolean) {
        btnLeftSecond.isSelected = selected
    }

    fun setRightButtonVisibility(visibility: Int) {
        btnRight.visibility = visibility
    }

    private var titleEvaluatorValue = 0f

    /** Over a scrolling page the bar starts clear and turns opaque once the page has scrolled this many dp. */
    fun setTitleEvaluatorValue(value: Float) {
        titleEvaluatorValue = value
        // Applies the new distance at once as if the page were at the top: with a positive value
        // the bar turns fully clear, with zero or less it stays opaque.
        onScrollYChanged(0)
    }

    fun onScrollYChanged(scrollY: Int) {
        val distance = titleEvaluatorValue * resources.displayMetrics.density
        // Example: value 50 on a density of 2 gives 100 px; scrollY 40 gives alpha 0.4, 150 gives
        // 1 and a negative offset gives 0.
        alpha = if (distance <= 0f) 1f else (scrollY / distance).coerceIn(0f, 1f)
    }
}
