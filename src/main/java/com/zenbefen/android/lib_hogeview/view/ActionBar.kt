package com.zenbefen.android.lib_hogeview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The page's title bar. Over a scrolling page it starts clear and turns opaque as the page
 * scrolls, fully once it has scrolled titleEvaluatorValue dp.
 */
class ActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var titleEvaluatorValue = 0f

    fun setTitleEvaluatorValue(value: Float) {
        titleEvaluatorValue = value
        onScrollYChanged(0)
    }

    fun onScrollYChanged(scrollY: Int) {
        val distance = titleEvaluatorValue * resources.displayMetrics.density
        alpha = if (distance <= 0f) 1f else (scrollY / distance).coerceIn(0f, 1f)
    }
}
