/*
 * Saves and reads the app style name in MMKV and works out the tab bar for it from ConfigCenter on
 * every read. A changed style therefore takes effect at the next read, with no cached value to
 * clear.
 */
package app.util

import android.app.Activity
import com.tencent.mmkv.MMKV
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Tabbar
import livedata.bus.EventBus

/**
 * 当前应用样式对应的底部导航栏：样式是主配置 tabbar.others 中的键，没有样式或找不到时用主 tabbar。
 */
object TabbarStore {
    private const val APP_STYLE_KEY = "hmas_currentAppStyle"

    val helper: TabbarStore
        get() = this

    val currentTabbar: Tabbar?
        get() = getTabbar()

    fun getAppStyle(): String = MMKV.defaultMMKV().decodeString(APP_STYLE_KEY, "") ?: ""

    fun getTabbar(): Tabbar? {
        val tabbar = ConfigCenter.mainJson?.tabbar ?: return null
        // A style that is not a key in others, or no others map at all, falls back to the main
        // tabbar.
        return tabbar.others?.get(getAppStyle()) ?: tabbar
    }

    /** 保存新样式；需要重载时通知首页按新样式重建底部导航栏 */
    fun changeAppStyle(activity: Activity?, appStyle: String, reloadApp: Boolean) {
        MMKV.defaultMMKV().encode(APP_STYLE_KEY, appStyle)
        if (reloadApp) {
            // The home page listens for true on the "changeAppStyle" bus to rebuild its tab bar.
            EventBus.getBooleanLiveData("changeAppStyle").postValue(true)
        }
    }
}
