/*
 * An image view whose long clicks are answered by an optional LongClickable listener, returning
 * false when none is set.
 */
package com.zenbefen.android.comp_webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import touch.LongClickable

class HogeWebImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HogeImageView(context, attrs, defStyleAttr), LongClickable {
    @JvmField
    var longClickListener: LongClickable? = null

    /**
     * Clicking and long-clicking start switched off, so the view does not handle these events by
     * itself unless a caller enables them.
     */
    init {
        isClickable = false
        isLongClickable = false
    }

    // Delegates to the listener set through setLongClickListener
    override fun onLongClick(v: View?): Boolean {
        return if (longClickListener != null) {
            longClickListener!!.onLongClick(v)
        } else {
            // Without a listener, the long click is reported as not consumed.
            false
        }
    }

    fun setLongClickListener(listener: LongClickable?) {
        longClickListener = listener
    }
}
