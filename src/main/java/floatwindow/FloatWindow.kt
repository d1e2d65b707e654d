/*
 * Builds a floating-window description step by step. Factory.create picks a context, each Builder
 * setter writes into one WindowConfig and returns the builder for chaining, and show hands that
 * config to FloatManager.create. dismiss looks up a live window by the config's floatTag.
 */
package floatwindow

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import app.config.WindowConfig
import app.layout.LayoutBuilder
import app.layout.LayoutInvoker
import app.layout.WindowAnimationFactory
import app.ui.ActivityHolder
import app.window.FloatCallbacks
import app.usage.UsageScope
import app.window.FloatManager

/**
 * 浮窗入口类
 */
class FloatWindow {

    /**
     * 通过与当前的Activity或者Context,创建一个新的浮窗
     */
    companion object Factory {
        fun create(context: Context): Builder {
            // An Activity is used directly. Any other context is replaced by
            // ActivityHolder.getActivity() and is kept only when that returns null.
            return if (context is Activity) FloatWindow.Builder(context)
            else FloatWindow.Builder(ActivityHolder.getActivity() ?: context)
        }
    }

    /**
     * 建造器
     */
    class Builder(val context: Context) {
        /**
         * The single config that every setter changes and that show and dismiss read.
         */
        private val config = WindowConfig()

        fun setMargins(left: Int, top: Int, right: Int, bottom: Int): Builder {
            config.marginLeft = left
            config.marginTop = top
            config.marginRight = right
            config.marginBottom = bottom
            return this
        }

        fun setGravityOffset(gravity: Int, offsetX: Int, offsetY: Int): Builder {
            with(config) {
                offsetGravity = gravity
                // The two offsets are kept together as one Pair, in x, y order.
                offsetPair = Pair(offsetX, offsetY)
            }
            return this
        }

        /**
         * 设置布局,布局ID和具体的装配过程
         */
        fun setLayout(layoutId: Int, invokeView: LayoutInvoker): Builder {
            with(config) {
                this.layoutId = layoutId
                this.invokeView = invokeView
            }
            return this
        }

        /**
         * 当有布局的时候进行显示
         */
        fun showIfSet() {
            // Only layoutId or layoutView counts here, so a layout given only through layout(...)
            // is not shown by this call.
            if (config.layoutId != null || config.layoutView != null) {
                show()
            }
        }

        /**
         * 直接显示
         */
        fun show() {
            FloatManager.create(context, config)
        }

        fun layout(builder: (LayoutBuilder.Builder) -> Unit): Builder {
            val layoutBuilder = LayoutBuilder()
            // The lambda configures the LayoutBuilder before it is stored, and it replaces any
            // earlier one.
            layoutBuilder.setup(builder)
            config.layoutBuilder = layoutBuilder
            return this
        }

        /**
         * Gives null, and does nothing, when no window is found under the tag.
         */
        fun dismiss() = FloatManager.findWindow(config.floatTag)?.dismiss()

        /**
         * The callbacks of the window: onCreated, onShown, onHidden, onDismissed, onTouch, onDrag
         * and onDragEnd.
         */
        fun registerCallback(builder: FloatCallbacks.() -> Unit): Builder {
            // Each call builds a new FloatCallbacks and replaces the earlier set, so all callbacks
            // belong in one block.
            config.callbacks = FloatCallbacks().apply(builder)
            return this
        }

        /** The edge that stays in place when the content changes size; it applies at once. */
        fun setLayoutChangedGravity(gravity: Int): Builder {
            config.layoutChangedGravity = gravity
            return this
        }

        /** Dragging keeps the window inside these screen coordinates. */
        fun setBorder(left: Int, top: Int, right: Int, bottom: Int): Builder {
            config.border = Rect(left, top, right, bottom)
            return this
        }

        fun setFloatAnimator(floatAnimator: WindowAnimationFactory?): Builder {
            // Null is accepted and stored as given.
            config.floatAnimator = floatAnimator
            return this
        }

        fun setDragEnable(dragEnable: Boolean): Builder {
            config.dragEnable = dragEnable
            return this
        }

        fun setGravity(gravity: Int): Builder {
            config.gravity = gravity
            return this
        }

        fun setShowPattern(showPattern: UsageScope): Builder {
            config.showPattern = showPattern
            return this
        }

        fun setTag(floatTag: String): Builder {
            config.floatTag = floatTag
            return this
        }
    }
}
