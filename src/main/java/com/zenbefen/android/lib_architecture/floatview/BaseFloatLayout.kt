/*
 * Defines the contract for floating window layouts: subclasses must implement show and hide, may
 * override register, setParams and setPlayStatus, and get the constructing context as
 * floatContext.
 */
package com.zenbefen.android.lib_architecture.floatview

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.FrameLayout

abstract class BaseFloatLayout @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {
    protected val floatContext: Context = mContext

    abstract fun show()

    abstract fun hide()

    open fun register() {}

    open fun setParams(params: WindowManager.LayoutParams?) {}

    open fun setPlayStatus(status: Int) {}
}
