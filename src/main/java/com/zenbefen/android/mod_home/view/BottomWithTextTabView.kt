/*
 * A bottom tab bar that builds each tab item through a factory using one fixed style object, then
 * colors the item's text from that style. tabStyle is set only in setupTabs, so items created
 * before that get a null style and keep their default text color.
 */
package com.zenbefen.android.mod_home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import app.tab.TabItemFactory
import app.tab.TabStyle
import com.zenbefen.android.lib_architecture.model.Tabbar
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.lib_hogeview.view.HogeImageView

class BottomWithTextTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomTabView(context, attrs, defStyleAttr) {


    private var tabStyle: TabStyle? = null

    override fun setupTabs() {
        super.setupTabs()
        tabStyle = TabStyle("#FFFFFF", "#333333", 9f, 22, 44, "首页", 4)
    }

    override fun createItemView(hogeImageView: HogeImageView, isMiddle: Boolean): View {
        // The item type is the adapter data's style only when that data is a Tabbar; other data,
        // or no adapter, gives an empty type.
        val type = when (val data = adapter?.data) {
            is Tabbar -> data.base.style
            else -> ""
        }
        val itemView = TabItemFactory.create(context, hogeImageView, isMiddle, type, tabStyle)

        val textView = TabItemFactory.findTextView(itemView)
        // Color.parseColor throws on a malformed color string, so the style's textColor must be a
        // valid color such as #333333.
        textView?.apply { tabStyle?.also { setTextColor(Color.parseColor(it.textColor)) } }

        return itemView
    }
}
