/*
 * Builds a horizontal row of tappable menu items, each an icon with an optional white text label,
 * keyed by MenuType. addMenuItem wraps each icon and label in its own inner LinearLayout, records
 * the icon in menuViews and gives it an id taken from getViewId. A tap anywhere on an item is
 * forwarded to its icon, and the icon hands itself to the single shared actionListener, so a
 * listener tells items apart by view id. setMenuIcon later swaps the image of an item that was
 * already added.
 */
package com.zenbefen.android.lib_hogeview.view.player

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zenbefen.android.lib_hogeview.R
import app.system.AppContext

class ActionMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the icon views, not their containers, in insertion order; a container is reached
     * through its icon's parent.
     */
    private val menuViews: MutableMap<MenuType, ImageView> = LinkedHashMap()
    var actionListener: View.OnClickListener? = null

    fun addMenuItem(
        menuType: MenuType,
        @DrawableRes menuIcon: Int,
        title: String = "",
        iconSize: Int = 28,
        textSize: Int = 14,
        startMargin:Int = 15
    ) {
        // Removing first takes the old item out of the layout and moves the type to the end of the
        // LinkedHashMap's order when it is stored again; putting it back alone would keep its old position.
        if (menuViews.containsKey(menuType)) {
            // The stored view is the icon, so its parent container is what leaves the row.
            removeView(menuViews.remove(menuType)?.parent as View?)
        }
        // Checked after any removal, so replacing the only item still counts as first and gets the
        // fixed 10dp start margin instead of startMargin.
        val isFirstItem = menuViews.isEmpty()
        val container = LinearLayout(context)
        val menuIconView = ImageView(context).apply {
            setImageResource(menuIcon)
            // Sizes are given in dp and turned into pixels, so the default makes a 28dp by 28dp
            // square icon.
            layoutParams = LinearLayout.LayoutParams(AppContext.dpToPx(iconSize), AppContext.dpToPx(iconSize))
                .apply {
                    marginStart = if (isFirstItem) AppContext.dpToPx(10) else AppContext.dpToPx(startMargin)
                }
        }
        //添加图标
        container.addView(menuIconView)
        //添加文字
        if (!TextUtils.isEmpty(title)) {
            val textView = TextView(context).apply {
                text = title
                setTextColor(Color.WHITE)
                this.textSize = textSize.toFloat()
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = AppContext.dpToPx(2)
                    }
            }
            container.addView(textView)
        }

        // A fixed id per type is what lets the one shared listener see which menu was tapped,
        // through the clicked view's id.
        menuIconView.id = getViewId(menuType)
        menuViews[menuType] = menuIconView
        // Taps on the label or padding go through the icon, so the listener always receives the
        // icon view.
        container.setOnClickListener { menuIconView.performClick() }
        // actionListener is read at click time, so a listener set after the items were added still
        // works; while it is null a tap does nothing.
        menuIconView.setOnClickListener { this.actionListener?.onClick(it) }
        addView(container)
    }

    /**
     * The when lists every MenuType, so a new enum constant will not compile until it gets an id
     * here.
     */
    private fun getViewId(menuType: MenuType): Int {
        return when (menuType) {
            MenuType.MENU_VOLUME -> R.id.player_action_volume
            MenuType.MENU_BRIGHT -> R.id.player_action_bright
            MenuType.MENU_SCREEN -> R.id.player_action_screen
            MenuType.MENU_SPEED -> R.id.player_action_speed
            MenuType.MENU_FULLSCREEN -> R.id.player_action_full_screen
        }
    }

    /**
     * Types that were never added are ignored rather than created.
     */
    fun setMenuIcon(menuType: MenuType, @DrawableRes menuIcon: Int) {
        if (menuViews.containsKey(menuType)
        ) {
            menuViews[menuType]?.setImageResource(menuIcon)
        }
    }

    fun setOnMenuClick(clicker: View.OnClickListener) {
        this.actionListener = clicker
    }

    enum class MenuType {
        MENU_VOLUME, MENU_BRIGHT, MENU_SCREEN, MENU_SPEED, MENU_FULLSCREEN
    }
}
