/*
 * Lets layouts set a view's background drawable through data binding; null removes it.
 */
package bindingadapter

import android.graphics.drawable.Drawable
import android.view.View

/** 底部导航栏的背景 */
object TabIconBindingAdapter {
    @JvmStatic
    fun setIcon(view: View, drawable: Drawable?) {
        view.background = drawable
    }
}
