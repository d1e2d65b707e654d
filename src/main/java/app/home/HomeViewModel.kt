/*
 * Builds the home drawer pager adapter from the main config and exposes it, along with an
 * animation code for each side, through LiveData. requestDrawerConfig ties loadDrawerConfig to
 * ConfigCenter.mainConfigReady for the activity's lifecycle. On success, loadDrawerConfig reads
 * the drawer section, adds a page for each side whose visible value is 1, and publishes the
 * adapter. A language observer registered for the view model's lifetime replaces drawerLiveData
 * with a new instance when the language changes, so later loads post to that new instance.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.BaseViewModel
import app.drawer.DrawerAdapter
import app.log.Logger
import app.navigation.HomeDrawerPagerAdapter
import app.system.SafeExecutor
import app.util.LanguageUtils
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.DrawerConfig
import com.zenbefen.android.lib_architecture.model.PageInfo
import org.json.JSONObject

class HomeViewModel : BaseViewModel() {

    private val tag = "HomeViewModel"
    /**
     * Holds the drawer section from the last successful load; it is null before then.
     */
    var drawerConfig: DrawerConfig? = null
    var drawerLiveData = MutableLiveData<DrawerAdapter>()
    /**
     * Holds 0 until the config supplies an integer animation for this side.
     */
    val leftAnimation = MutableLiveData(0)

    val rightAnimation = MutableLiveData(0)


    private val languageObserver = Observer<Boolean> { resetDrawer(it) }

    init {
        // Observed forever, so it is removed in onCleared.
        LanguageUtils.languageChanged.observeForever(languageObserver)
    }

    override fun onCleared() {
        LanguageUtils.languageChanged.removeObserver(languageObserver)
    }

    private fun resetDrawer(changed: Boolean?) {
        // Only a true change swaps in the new LiveData; the swap runs inside SafeExecutor.execute.
        if (changed == true) {
            SafeExecutor.execute {
                drawerLiveData = MutableLiveData()
            }
        }
    }


    fun requestDrawerConfig(context: FragmentActivity) {
        ConfigCenter.mainConfigReady.observe(context) {
            loadDrawerConfig(context, it)
        }
    }

    private fun loadDrawerConfig(context: FragmentActivity, success: Boolean?) {
        Logger.logDebugTagged(tag, "获取抽屉配置: $success")
        if (success != true) return
        // The !! relies on mainJson being set whenever the ready signal is true.
        val config = ConfigCenter.mainJson!!
        drawerConfig = config.drawer
        val adapter = HomeDrawerPagerAdapter(context)
        drawerConfig?.let {
            Logger.logDebugTagged(tag, "添加左边抽屉${it.left?.visible?.toInt() == 1}")
            // For example, visible 1 adds the left page and applies its animation, while 0 or a
            // missing left section skips the left side entirely.
            if (it.left?.visible?.toInt() == 1) {
                adapter.setStartPageInfo(buildPageInfo(it.left?.outlink))
                // toIntOrNull keeps leftAnimation unchanged when animation is null or not an
                // integer, as on the right side.
                it.left!!.animation?.toIntOrNull()?.let { animation -> leftAnimation.value = animation }
            }
            Logger.logDebugTagged(tag, "添加右边抽屉${it.right?.visible?.toInt() == 1}")
            if (it.right?.visible?.toInt() == 1) {
                adapter.setEndPageInfo(buildPageInfo(it.right?.outlink))
                it.right!!.animation?.toIntOrNull()?.let { animation -> rightAnimation.value = animation }
            }
        }
        // The adapter is posted even when drawerConfig is null or neither side is visible, so
        // every successful load yields an adapter.
        drawerLiveData.value = adapter
    }

    /**
     * Returns null when the key is null or has no configMap entry. Otherwise the entry is parsed
     * as JSON: for example, {"pageName":"Home"} gives PageInfo("Home", key). getString throws
     * JSONException when pageName is absent.
     */
    fun buildPageInfo(key: String?): PageInfo? {
        if (key == null) return null
        val pageInfo = ConfigCenter.configMap[key]
        if (pageInfo == null) return null
        val nameJson = JSONObject(pageInfo)
        val name = nameJson.getString("pageName")
        return PageInfo(name, key)
    }


}
