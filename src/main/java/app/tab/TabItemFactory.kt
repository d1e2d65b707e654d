/*
 * Builds one bottom tab view: a vertical, centred LinearLayout holding the given icon and, when a
 * style is given, a label beneath it. Sizes in the style are in dp and are turned into px using
 * the screen density. findTextView lets callers get the label back later to restyle it.
 */
package app.tab

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenbefen.android.lib_hogeview.view.HogeImageView

/** Builds a bottom tab item: its icon over a label, laid out by the tab style; a raised middle item has no label. */
object TabItemFactory {

    fun create(context: Context, image: HogeImageView, isMiddle: Boolean, type: String, style: TabStyle?): View {
        val item = LinearLayout(context)
        item.orientation = LinearLayout.VERTICAL
        item.gravity = Gravity.CENTER
        item.clipChildren = false
        val density = context.resources.displayMetrics.density
        // With no style the icon is 22 dp; at density 3 that becomes 66 px.
        val iconSize = ((style?.iconSize ?: 22) * density).toInt()
        (image.parent as? ViewGroup)?.removeView(image)
        item.addView(image, LinearLayout.LayoutParams(iconSize, iconSize))
        // The label is left out when there is no style, and for a middle item whose type is
        // "middleBump"; a middle item of any other type still gets one.
        if (style != null && !(isMiddle && type == "middleBump")) {
            val label = TextView(context)
            label.text = style.text
            label.textSize = style.textSize
            label.gravity = Gravity.CENTER
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = (style.textMargin * density).toInt()
            item.addView(label, params)
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            item.setBackgroundColor(Color.parseColor(style.backgroundColor))
        }
        return item
    }

    /**
     * Returns the first direct child that is a TextView, or null when there is none or the item is
     * not a ViewGroup.
     */
    fun findTextView(itemView: View): TextView? =
        (itemView as? ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt).firstOrNull { it is TextView } as TextView? }
}
