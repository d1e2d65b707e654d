/*
 * Publishes the current tab bar's bump flag, style, height, background and adapter through
 * LiveData once the main config is ready. observeTabbar ties onTabbarLoaded to
 * ConfigCenter.mainConfigReady for the owner's lifecycle. On a true signal, onTabbarLoaded reads
 * TabbarStore.currentTabbar, settles the style, and calls applyTabbarStyle for height and
 * background before publishing a TabbarAdapter. applyTabbarStyle picks the background in a fixed
 * order: a theme image file first, then a named drawable resource, then a parsed color.
 */
package app.home

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import tab.TabAdapter
import app.navigation.TabbarAdapter
import app.system.AppContext
import app.util.TabbarStore
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Tabbar
import com.zenbefen.android.lib_base.base.BaseApplication
import java.io.File

class HomeTabbarViewModel : BaseViewModel() {
    val tabbarLiveData = MutableLiveData<TabAdapter<Tabbar>>()
    val heightLiveData = MutableLiveData<Int>()
    val backgroundLiveData = MutableLiveData<Drawable?>()
    val bumpLiveData = MutableLiveData<Boolean>()
    val styleLiveData = MutableLiveData<String>()

    /**
     * A false or null signal changes nothing; the !! assumes TabbarStore holds a tabbar whenever
     * success is true.
     */
    private fun onTabbarLoaded(success: Boolean?) {
        if (success == true) {
            val tabbar = TabbarStore.currentTabbar
            bumpLiveData.value = tabbar!!.base.selectBump == 1

            //存在主题或未设置样式时使用 normal 样式
            if (ConfigCenter.theme != null || TextUtils.isEmpty(tabbar.base.style)) {
                // This overwrites the style on the Tabbar object itself, so the applyTabbarStyle
                // call below and the adapter both see normal.
                tabbar.base.style = "normal"
            }
            styleLiveData.setValue(tabbar.base.style)
            applyTabbarStyle(tabbar, tabbar.base.style)
            // Set last, so by the time tabbarLiveData observers run, height, background and style
            // have already been published.
            tabbarLiveData.value = TabbarAdapter(tabbar)
        }
    }

    fun applyTabbarStyle(tabbar: Tabbar, style: String?) {
        heightLiveData.value = AppContext.dpToPx(tabbar.base.height)

        val base = BaseApplication.getInstance()
        val resources = base.resources

        val themeModel = ConfigCenter.theme
        val path: String? = ConfigCenter.currentThemePath

        val background = tabbar.base.background
        var name = ""
        // These are the fallbacks when background or its image or color is null; the color
        // defaults to opaque white.
        var color = "#FFFFFFFF"
        if (background != null) {
            background.image?.let {
                name = it
            }
            background.color?.let {
                color = it
            }
        }
        // getIdentifier returns 0 when no drawable has this name, which sends the choice below to
        // the color branch.
        val id: Int = resources.getIdentifier(name, "drawable", base.packageName)
        val bgDrawable = when {
            // A theme with a non-empty path wins over both the resource and the color; the file
            // read is path/image/ followed by the theme's tabBg.
            themeModel != null && !TextUtils.isEmpty(path) -> {
                BitmapDrawable.createFromPath(path + File.separator + "image" + File.separator + themeModel.mainTab.tabBg)
            }

            id != 0 -> {
                ResourcesCompat.getDrawable(resources, id, null)
            }
            else -> {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as a misspelled color name.
                ColorDrawable(Color.parseColor(color))
            }
        }

        //middleBump 样式不设置背景
        if ("middleBump" != style) {
            // With middleBump, backgroundLiveData keeps whatever value it held before rather than
            // being cleared.
            backgroundLiveData.value = bgDrawable
        }
    }

    fun observeTabbar(owner: LifecycleOwner) {
        ConfigCenter.mainConfigReady.observe(owner) {
            onTabbarLoaded(it)
        }
    }

}
