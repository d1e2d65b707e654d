/*
 * A ConstraintLayout that returns false from dispatchTouchEvent while it is not clickable, so
 * neither it nor its children handle touches; once it is clickable, touches dispatch normally.
 */
package com.zenbefen.android.lib_architecture.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 文章详情可以点击
 */
class NewsDetailViewWrapper constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs
) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!isClickable) {
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }
}
