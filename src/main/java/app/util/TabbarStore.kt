package app.util

import app.datasource.HeaderManager
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Tabbar

/**
 * The tab bar of the current app style: the main config's tabbar, or the one of its "others" named
 * by the stored style.
 */
object TabbarStore {

    fun getAppStyle(): String =
        ConfigCenter.readString("current_app_style").ifEmpty { ConfigCenter.mainJson?.tabbar?.sign ?: "" }

    fun getTabbar(): Tabbar? {
        val tabbar = ConfigCenter.mainJson?.tabbar ?: return null
        return tabbar.others?.get(getAppStyle()) ?: tabbar
    }
}
