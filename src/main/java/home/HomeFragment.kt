/*
 * Hosts the home screen's bottom tab bar and the child pages behind each tab. bindBottomNavigation
 * copies the page configs from ConfigCenter and inflates the floating bar. setupChildFragments
 * turns those configs into one child fragment per tab. Bar clicks and the EventBus index and sign
 * events all go through the active BottomTabView's onItemClick, which either shows a child
 * fragment or opens an overlay page or outlink and then restores the previous selection after 800
 * ms. The style from the view model picks the live bar: the layout's tabView for normal style, or
 * bottomNavigationBar added to the WindowManager for the two bump styles, so bottomNavigationBar
 * must be inflated before any style, height or click handling runs.
 */
package home

import app.databinding.BannerBinding
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import navigation.PageTransition
import com.google.gson.Gson
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Item
import com.zenbefen.android.lib_architecture.model.PageInfo
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.mod_flutter.FlutterChannel
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import com.zenbefen.android.mod_home.R
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import app.home.HomeTabbarViewModel
import livedata.bus.EventBus
import app.log.Logger
import event.EventDataFactory
import statistics.StatisticsManager
import app.system.AppContext
import app.system.SafeExecutor
import app.system.hide
import app.system.show
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.SchemeNavigator
import app.route2.RouteRegistry
import org.json.JSONObject
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import binding.BindingIds
import app.ui.BaseFragment
import app.util.DelayedTask
import app.util.TabbarStore
import app.home.databinding.BottomTabBinding
import app.home.databinding.FragmentTabBinding
import home.floatad.FloatAdPresenter
import home.floatad.FloatAdView
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 应用主页，包含底部导航栏 TabBar。
 * 负责子页面的创建与切换、push/presentFloat 页面转场，以及 Bump 样式下通过 WindowManager 显示的悬浮底栏。
 */
class HomeFragment : BaseFragment<FragmentTabBinding, HomeTabbarViewModel>() {
    /**
     * Because the list lives in the companion object, every HomeFragment instance shares it, so
     * showBumpWindow can take out a bar added by an earlier instance before adding its own.
     */
    companion object {
        /** 已添加到 WindowManager 的底栏视图，onDestroy 时清空 */
        val bumpViews = mutableListOf<View>()
    }
    /** 当前选中的 Tab 索引 */
    private var selectedIndex = 0
    /** 当前选中的 Fragment 实例 */
    private var selectedFragment: Fragment? = null

    var bannerBinding: BannerBinding? = null

    /** Bump 样式下通过 WindowManager 显示的底部导航栏 */
    private lateinit var bottomNavigationBar: BottomTabBinding

    private val tag = "HomeFragment"

    /** 页面配置列表，由 ConfigCenter.pageInfos 填充 */
    private val pageInfos = mutableListOf<PageInfo>()

    /** 子页面 Fragment 列表（与 pageInfos 一一对应，非 switchTab 页面位置为空 Fragment） */
    private val childFragments = mutableListOf<Fragment>()

    /** 浮窗广告控制器 */
    private var floatAdView: FloatAdView? = null

    /** 当前 Tab 样式（"normal" / "selectBump" / "middleBump"），保存以便样式切换时使用对应的 [BottomTabView] */
    private var tabStyle: String = "normal"

    override fun getViewModelClass(): Class<HomeTabbarViewModel> {
        return HomeTabbarViewModel::class.java
    }

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * Hands the view model to the base class under the binding id BindingIds.item.
     */
    override fun getSharedData(): Map<Int, Any> {
        return mapOf(BindingIds.item to viewModel)
    }

    /** 初始化页面配置、底部导航栏数据绑定以及样式和高度监听 */
    override fun bindBottomNavigation() {
        super.bindBottomNavigation()
        // Appends to pageInfos rather than replacing it; on a reload, onReloadChanged clears the
        // list before filling it again.
        pageInfos.addAll(ConfigCenter.pageInfos)
        viewModel.observeTabbar(this)
        // Inflated with no parent and attachToRoot false because its root is added straight to the
        // WindowManager in showBumpWindow, not to this fragment's view tree.
        bottomNavigationBar = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.fragment_bottom_navigation_bar,
            null,
            false
        )
        // Each style change re-registers the click listeners on whichever bar the new style uses.
        viewModel.styleLiveData.observe(this) { onTabStyleChanged(it) }

        // 监听底栏高度变化
        viewModel.heightLiveData.observe(this) { onBumpHeightChanged(it) }
    }



    /** 绑定浮窗、Tab 跳转事件、首页链接以及样式重载事件 */
    override fun initListeners() {
        // floatAdView is only assigned in setupChildFragments, so this safe call binds nothing if
        // that has not run yet.
        floatAdView?.bind(this)

        // These events are observed with the activity as owner, so they can arrive while this
        // fragment is hidden; each handler sets the bus value back to null after use so that a
        // value replayed to a new observer is not acted on again.
        val indexEvent = EventBus.event("EventNavigationHomeTabByIndex", Int::class.java, null)
        indexEvent.observe(requireActivity()) { onTabIndexEvent(indexEvent, it) }

        val signEvent = EventBus.event("EventNavigationHomeTabBySign", Map::class.java, null)
        signEvent.observe(requireActivity()) { onTabSignEvent(signEvent, it) }

        // A true value reloads the config and rebuilds every child page (see onReloadChanged).
        EventBus.booleanEvent("changeAppStyle").observe(this) { onReloadChanged(it) }
    }

    /**
     * 配置全部子页面：创建 Fragment 实例并 add 到 FragmentManager；
     * selectedIndex 从 [TabbarStore.currentTabbar] 的 items 按 startSign 匹配计算。
     */
    override fun onLazyInitViews() {
        setupChildFragments()
    }

    /**
     * 创建子页面 Fragment，计算 selectedIndex，
     * 并将所有 Fragment commit 到容器（隐藏非 selected Fragment）。
     */
    private fun setupChildFragments() {
        // A reload removes the pages of the previous call before they are created anew.
        childFragmentManager.beginTransaction().apply { childFragments.forEach { remove(it) } }.commit()
        // selectedIndex goes back to 0 so the first tab is shown when no startSign matches below.
        childFragments.clear()
        selectedIndex = 0
        // A new presenter is made for each build, and the same instance becomes the callback of
        // every tab fragment created in this pass.
        floatAdView = FloatAdPresenter()
        for (pageInfo in pageInfos) {
            // Only switchTab pages get a real page fragment, which keeps childFragments
            // index-aligned with pageInfos.
            if (pageInfo.pageTransition == PageTransition.switchTab) {
                val pageParam = pageInfo.pageParam
                // A null or empty pageParam builds the route from name and sign only; otherwise
                // the parameters are added to the route.
                val info = if (pageParam.isNullOrEmpty()) {
                    RouteRegistry.buildRoute(pageInfo.pageName, pageInfo.sign)
                } else {
                    RouteRegistry.buildRouteWithParams(pageInfo.pageName, pageInfo.sign, pageInfo.pageParam)
                }
                val pageFragment = FloatAdFragment.create(info)
                pageFragment.inHomeTab = true
                // Records the tab's position in pageInfos on the page fragment.
                pageFragment.currentIndex = pageInfos.indexOf(pageInfo)
                pageFragment.callback = floatAdView
                childFragments.add(pageFragment)
            } else {
                // 其他转场方式的页面只占位
                childFragments.add(Fragment())
            }
        }

        // 如果 TabbarStore 有 startSign 配置，根据 startSign 映射 tabIndex
        val startSign = TabbarStore.currentTabbar?.base?.startSign ?: ""
        // The index found in the store's items is used directly as a childFragments position, so
        // both lists are expected to be in the same order; e.g. startSign "mine" matching items[2]
        // opens tab 2 first, and no match or an empty sign keeps 0.
        if (startSign.isNotEmpty()) {
            // 在 TabbarStore.currentTabbar.items 中找到 sign 对应的 idx
            val tabIdx = TabbarStore.currentTabbar?.items?.indexOfFirst { it.sign == startSign } ?: -1
            if (tabIdx >= 0) {
                selectedIndex = tabIdx
            }
        }
        val ft = childFragmentManager.beginTransaction()
        for (i in childFragments.indices) {
            val fragment = childFragments[i]
            Logger.log(tag, "添加子页面：$fragment")
            // Tagging each fragment with its hash code lets showChildFragment find the added
            // instance again through findFragmentByTag.
            ft.add(R.id.child_fragment_container, fragment, fragment.hashCode().toString())
            // Only the selected fragment stays visible, and every other one is added hidden in the
            // same transaction.
            if (selectedIndex == i)
                selectedFragment = fragment
            else ft.hide(fragment)
        }
        ft.commit()
    }

    /** 显示指定索引的子 Fragment。
     *  如果目标不是 FlutterBoostFragment，则打开其外链，800ms 后恢复之前的 Tab 选中状态
     *  [position] 要显示的页面索引，从 0 开始
     *  [lastPosition] 上次选中的索引，用于恢复
     */
    fun showChildFragment(position: Int, lastPosition: Int) {
        // Out-of-range positions, including any position while childFragments is still empty, are
        // ignored.
        if (position < 0 || position >= childFragments.size) return

        Logger.log(tag, "显示子页面:$position")
        val fm = childFragmentManager
        val ft = fm.beginTransaction()

        // 隐藏当前页
        if (selectedIndex != position) {
            // When the same tab is clicked again nothing is hidden, so the page on screen stays
            // visible.
            selectedFragment?.let { ft.hide(it) }
        }

        // Prefers the instance the FragmentManager holds under the stored tag, and falls back to
        // the list entry if none is found.
        var targetFragment = fm.findFragmentByTag(childFragments[position].tag) ?: childFragments[position]

        // Only FlutterBoostFragment entries are shown in place. Placeholders for push or present
        // pages open their outlink instead, and the bar selection is put back.
        if (targetFragment is FlutterBoostFragment) {
            // Only this branch changes selectedIndex and selectedFragment, so a tab that opens an
            // outlink leaves them pointing at the page already shown.
            selectedIndex = position
            ft.show(targetFragment)
            selectedFragment = targetFragment
            ft.commit()
        } else {
            // This branch never commits the transaction opened above, so the current page stays on
            // screen while the outlink opens.
            SafeExecutor.execute {
                val pageInfo = pageInfos[position]
                pageInfo.outlink?.let {
                    context?.let { ctx ->
                        SchemeNavigator.open(it, ctx)
                    }
                }
                // After 800 ms the bar's selection goes back to lastPosition, since the
                // placeholder behind this tab is never shown.
                DelayedTask().schedule({ getBottomTabView(tabStyle).setItemSelected(lastPosition) }, 800L)
            }
        }
    }

    /** 从参数中提取 hmasTabbarForceIndex 并通过 SchemeNavigator 执行跳转 */
    private fun handleForceIndex(sign: String, params: String): Boolean {
        // The substring check skips parsing for most strings; the method returns true only when
        // the parsed map really holds the key, e.g. sign "home" with hmasTabbarForceIndex=2 opens
        // selectTabBar?sign=home&selectIndex=2.
        if (params.isBlank() || !params.contains("hmasTabbarForceIndex")) return false
        val paramsMap = with(RouteRegistry) { params.parseParams() }
        if (!paramsMap.containsKey("hmasTabbarForceIndex")) return false

        val param = paramsMap["hmasTabbarForceIndex"]
        val deepUrl = "selectTabBar?sign=$sign&selectIndex=$param"
        SchemeNavigator.open(deepUrl, requireContext())
        return true
    }

    /** 获取指定样式对应的 [BottomTabView] */
    private fun getBottomTabView(style: String): BottomTabView {
        // Both bump styles draw their tabs on the floating window bar, and every other style uses
        // the bar inside the page layout.
        return when (style) {
            "selectBump" -> bottomNavigationBar.tabView  // 使用悬浮底栏中的 bottomTab
            "middleBump" -> bottomNavigationBar.tabView  // 使用悬浮底栏中的 bottomTab
            else -> binding.tabView  // 使用页面布局中的 bottomTab
        }
    }

    /**
     * 更新悬浮底栏中 bump 图片的高度和背景图片
     */
    fun updateBumpImage() {
        val topView = bottomNavigationBar.imageView
        val mainConfig = TabbarStore.currentTabbar

        val layoutParams = topView.layoutParams
        // 高度取配置高度与按 750 宽度设计稿折算的 146 中的较大值，再加上 bump 高度（最多 14）
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The !! throws if no tabbar config is loaded. For example, on a 1080 px wide screen the
        // design floor is 146 × 1080 / 750 = 210 px; if dpToPx(50) gives 150, the max is 210, and
        // a bumpHeight of 20 is capped at 14 before conversion.
        layoutParams.height = Math.max(AppContext.dpToPx(mainConfig!!.base.height), (146f * (displayMetrics.widthPixels / 750.0f)).toInt()) + AppContext.dpToPx(Math.min(14, mainConfig.base.bumpHeight))
        topView.layoutParams = layoutParams

        // 从 drawable 资源加载背景图片
        context?.let { ctx ->
            val resources = ctx.resources
            // getIdentifier returns 0 when no drawable of that name exists in this package; in
            // that case the image keeps its current drawable and visibility.
            val drawableResId = resources.getIdentifier(mainConfig.base.background?.androidImage, "drawable", ctx.packageName)
            val bumpDrawable =
                if (drawableResId != 0) ResourcesCompat.getDrawable(resources, drawableResId, null) else null
            bumpDrawable?.let {
                topView.setImageDrawable(it)
                topView.show()
            }
        }
    }

    /**
     * Fragment 销毁时清空 bumpViews 列表
     */
    override fun onDestroy() {
        super.onDestroy()
        // bumpViews lives in the companion object and outlives this instance, so it is emptied
        // here, and this fragment's bar is taken out of the window.
        if (::bottomNavigationBar.isInitialized && bottomNavigationBar.root.parent != null)
            // The check on the root's parent removes the bar only while it is actually attached to
            // the window.
            requireActivity().windowManager.removeViewImmediate(bottomNavigationBar.root)
        bumpViews.clear()
    }

    /**
     * 处理双击手势动作（doubleTap = "hmasGoTopRefresh" 时触发滚到顶部刷新）
     */
    fun handleDoubleTap(tabItem: Item) {
        if (TextUtils.equals(tabItem.doubleTap, "hmasGoTopRefresh"))
            ConfigCenter.scrollToTopAndRefresh()
    }

    /**
     * 初始化底部 Tab 点击监听：
     * 1. setOnItemClick：处理切换子页面 / push / present 跳路由
     * 2. setOnDoubleClick：处理双击刷新
     * 3. EventBus "tabbar_visible"：控制 Tab 可见性
     */
    fun initTabClicks() {
        // Listeners go only on the bar of the current style; onTabStyleChanged calls this again
        // after every style change.
        val bottomTabView = getBottomTabView(tabStyle)
        bottomTabView.onItemClick = object : BottomTabView.ItemClickListener {
            override fun onItemClick(position: Int) {
                // Read before setItemSelected so the previous index can be restored or passed on.
                val oldIdx = bottomTabView.currentSelect
                //setItemSelected会先将之前选中的更换为未选中状态，然后再将position选中
                bottomTabView.setItemSelected(position)
                // The position is looked up in ConfigCenter.pageInfos, not in the local copy.
                var pageInfo = ConfigCenter.pageInfos[position]

                //区分 push、presentFloat 与页面切换
                when (pageInfo.pageTransition) {
                    // Overlay pages open on top, so the bar selection snaps back to oldIdx after
                    // 800 ms.
                    PageTransition.presentFloat, PageTransition.push -> {
                        showOverlayPage(pageInfo,pageInfo.pageTransition.name)
                        DelayedTask().schedule({ bottomTabView.setItemSelected(oldIdx) }, 800L)
                    }
                    else -> {
                        showChildFragment(position, oldIdx)
                    }
                }
                // Force-index handling and the switch statistic run only when the tab really
                // changes, not on a repeat click.
                if (oldIdx != position) {
                    val outlink = pageInfo.outlink
                    // A non-blank outlink is checked for hmasTabbarForceIndex; a blank outlink, or
                    // a null one (handled stays null), falls back to pageParam.
                    val handled=outlink?.let {
                        if (outlink.isNotBlank()) {
                            handleForceIndex(pageInfo.sign, outlink)
                        } else {
                            handleForceIndex(pageInfo.sign, pageInfo.pageParam)
                        }
                    }
                    if (handled == null) {
                        handleForceIndex(pageInfo.sign, pageInfo.pageParam)
                    }

                    SafeExecutor.execute {
                        // The statistic carries the tab's name from the main config, or an empty
                        // string when items or the item are null.
                        val items = ConfigCenter.mainJson?.tabbar?.items
                        var currentTabItemName: String? = null
                        if (items != null) {
                            val item = items[position]
                            item?.let {
                                currentTabItemName = it.name
                            }

                        }
                        StatisticsManager.track(requireActivity(), EventDataFactory.generateEventData("switchTabBar",mapOf("name" to currentTabItemName.orEmpty() )))

                    }
                }
            }
        }

        // Sends {"pageSign", "doubleTap"} as JSON under key "data" to the Flutter side, then
        // applies the same item natively; positions beyond the store's items are ignored.
        bottomTabView.onDoubleClick = object : BottomTabView.DoubleClickListener {
            override fun onDoubleClick(position: Int) {
                val currentTabbar = TabbarStore.currentTabbar
                val items = currentTabbar?.items
                if (items != null && items.size > position) {
                    val item = items[position]
                    val params = mutableMapOf<String, Any?>()
                    params["pageSign"] = item.sign
                    params["doubleTap"] = item.doubleTap
                    val map = HashMap<String, String>()
                    val data = Gson().toJson(params)
                    map["data"] = data
                    //发给Flutter处理
                    FlutterChannel.sendEventMessage("hmasBottomTabDoubleClick", map)
                    //发给Android处理
                    handleDoubleTap(item)
                }
            }
        }


        // The integer is applied unchanged as the View visibility of the current bar, so senders
        // are expected to post View.VISIBLE, INVISIBLE or GONE.
        EventBus.intEvent("tabbar_visible").observe(this) { setBottomTabVisible(it) }
    }

    /**
     * 切换底部 Tab 的可见性
     */
    private fun setBottomTabVisible(visible: Int) {
        val activeTabView = getBottomTabView(tabStyle)
        activeTabView.visibility = visible
    }

    /**
     * 通过 WindowManager 显示 Bump 样式下的悬浮底栏，先移除之前添加的底栏视图。
     */
    fun showBumpWindow() {
        val windowManager = requireActivity().windowManager
        val mainConfig = TabbarStore.currentTabbar
        val layoutParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            // The window height is the configured bar height plus the bump height, both in dp; the
            // !! throws if no tabbar config is loaded.
            height = AppContext.dpToPx(mainConfig!!.base.height + mainConfig.base.bumpHeight)
            format = PixelFormat.RGBA_8888
            gravity = Gravity.BOTTOM or Gravity.END
            // FLAG_NOT_TOUCH_MODAL passes touches outside the bar to the windows behind, and
            // FLAG_NOT_FOCUSABLE keeps key focus away from the bar.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
        // 初始化并添加悬浮底栏

        bottomNavigationBar.apply {
            setItem(this@HomeFragment.viewModel)
            lifecycleOwner = this@HomeFragment
            if (bumpViews.size > 0) {
                try {
                    // Iterates over a copy because entries are removed from bumpViews inside the
                    // loop; the first failing removeView ends the loop and leaves any remaining
                    // entries in the list.
                    for (view in bumpViews.toList()) {
                        windowManager.removeView(view)
                        bumpViews.remove(view)
                    }
                } catch (e: Exception) {
                }
            }
            // The root is recorded before it is added, so the next call or onDestroy can find it.
            bumpViews.add(this.root)
            windowManager.addView(this.root, layoutParams)
        }

    }

    /** 覆盖弹出 */
    private fun showOverlayPage(pageInfo: PageInfo,pageTransition: String){
        SafeExecutor.execute {
            Logger.log(tag, "覆盖弹出")
            // The config entry for the sign is cast to String and parsed as JSON; its pageName
            // becomes the Flutter route.
            val configJson=JSONObject(ConfigCenter.configMap.get(pageInfo.sign) as String)
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["hmas_page_sign"] = pageInfo.sign
            val customParams= hashMapOf("pageTransition" to pageTransition)
            params["hmas_page_custom_parameter"] = customParams
            // Opens the Flutter page in a transparent activity on the cached engine, and the
            // engine is kept alive when that activity closes.
            FlutterBoostActivity.CachedEngineIntentBuilder(HogeFlutterTransparentActivity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .url(configJson.getString("pageName"))
                .urlParams(params).build(FlutterBoost.instance().currentActivity()).apply { FlutterBoost.instance().currentActivity().startActivity(this) }
            val animations = PageTransition.getAnimations(pageTransition, true)
            // Both animation keys must be present in the returned map, or the !! throws.
            requireActivity().overridePendingTransition(animations["enterAnim"]!!, animations["exitAnim"]!!)
        }
    }


    /**
     * 根据样式类型切换显示对应的 Tab，并初始化对应的点击监听
     * 样式类型：
     *   - selectBump：隐藏页面底部 bottomTab，显示悬浮底栏
     *   - middleBump：更新 bump 图片后，隐藏页面底部 bottomTab，显示悬浮底栏
     *   - 其他：显示页面底部 bottomTab
     */
    private fun onTabStyleChanged(style: String) {
        // tabStyle is stored first so that getBottomTabView, used by initTabClicks at the end,
        // returns the bar for the new style.
        tabStyle = style
        when (style) {
            "selectBump" -> {
                    binding.tabView.hide()
                    bottomNavigationBar.tabView.show()
                    showBumpWindow()

            }
            "middleBump" -> {
                    // middleBump sizes and loads the bump image before the window bar is shown.
                    updateBumpImage()
                    binding.tabView.hide()  // 隐藏页面底部的 bottomTab
                    bottomNavigationBar.tabView.show()  // 显示悬浮底栏中的 bottomTab
                    showBumpWindow()
            }
            else -> {
                binding.tabView.show()
            }
        }
        // 用当前样式的 tabView 设置点击监听
        initTabClicks()
    }

    /**
     * 底部导航高度变化时调整 TabView 高度，
     * Bump 样式下同步调整外层容器底部间距
     */
    private fun onBumpHeightChanged(height: Int?) {
        height?.let { h ->
            // 调整 tabView 高度
            getBottomTabView(tabStyle).layoutParams.height = h
            // In bump styles the floating bar covers the bottom of the page, so leadingLayout gets
            // a bottom margin equal to the bar height.
            if (tabStyle == "selectBump" || tabStyle == "middleBump") {
                val lp = binding.leadingLayout.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomMargin = h
                binding.leadingLayout.layoutParams = lp
            }
        }
    }

    /**
     * 样式重载事件：重新加载配置并重建子页面
     */
    private fun onReloadChanged(reload: Boolean?) {
        reload?.let {
            // Ignored while no tabbar config is loaded.
            if (it && TabbarStore.currentTabbar != null) {
                ConfigCenter.reloadConfig()
                pageInfos.clear()
                pageInfos.addAll(ConfigCenter.pageInfos)
                viewModel.observeTabbar(this)
                // Rebuilds the children; setupChildFragments first removes the fragments from the
                // previous build.
                onLazyInitViews()
            }
        }
    }

    /**
     * 按索引跳转 Tab（由 EventBus 触发）
     */
    private fun onTabIndexEvent(
        bus: MutableLiveData<Int>,
        index: Int?
    ) {
        // Reuses the click listener, so an event behaves like a tap on that tab, including the
        // restore of the selection for overlay pages.
        if (null != index && index >= 0 && index < childFragments.size) {
            getBottomTabView(tabStyle).onItemClick?.onItemClick(index)
            bus.value = null
        }
    }

    /**
     * 按 sign 跳转 Tab（由 EventBus 触发）。
     * 延迟 60ms 后应用 params 并切换到对应 Tab。
     */

    private fun onTabSignEvent(
        bus: MutableLiveData<Map<*, *>>,
        map: Map<*, *>?
    )
    {
        map?.let {
            val sign = map["sign"]
            // Each pageInfo whose sign matches starts its own coroutine, so duplicate signs
            // trigger several switches.
            for (i in pageInfos.indices) {
                if (pageInfos[i].sign == sign) {
                    lifecycleScope.launch {
                        // The 60 ms delay runs on the lifecycle scope, so the switch is dropped if
                        // the fragment is destroyed first.
                        delay(60L)
                        // Parameters are written before the click so the target page's arguments
                        // are updated before it is shown.
                        applyPageParams(it, i)
                        getBottomTabView(tabStyle).onItemClick?.onItemClick(i)
                        bus.value = null
                    }
                }
            }
        }
    }

    /**
     * 将 params 参数写入对应 FlutterBoostFragment 的 arguments（仅在其自定义页面参数为空时）
     */
    private fun applyPageParams(map: Map<*, *>, index: Int) {
        SafeExecutor.execute {
            val params = map["params"]
            var pageSign = map["sign"]
            if (pageSign is String && params is Map<*, *> && childFragments[index] is FlutterBoostFragment) {
                val fragment = childFragments[index] as FlutterBoostFragment
                Logger.log(tag, "Ken------------>${fragment.getUrl()}")
                if (fragment.getUrl().isNullOrBlank()) {
                    pageSign = fragment.getUrl()
                }
                val customPageParam =
                    fragment.getUrlParams()["hmas_page_custom_parameter"]
                // Only a custom parameter that is an empty map is filled; a missing or non-empty
                // one is left alone.
                if ((customPageParam as? Map<*, *>)?.isEmpty() == true) {
                    val paramMap = params as? Map<String, Any>
                    // A map holding only "sign" is skipped; e.g. {"sign":"a"} changes nothing,
                    // while {"id":1} or {"sign":"a","id":1} is applied.
                    if (paramMap?.isNotEmpty() == true && (paramMap.size > 1 || paramMap.size == 1 && !paramMap.containsKey("sign"))) {
                        Logger.log(tag, "Ken------------>$params")
                        Logger.log(
                            tag,
                            "Ken------------>" + "当前切换的fragment的自定义页面参数还没有被赋值"
                        )
                        // Copies the current arguments so that the keys other than url_param are
                        // kept.
                        val newArguments = Bundle(fragment.arguments)
                        val urlParam = HashMap<String, Any>()
                        urlParam["hmas_page_sign"] = pageSign ?: fragment.getUrl()
                        urlParam["hmas_page_custom_parameter"] = params
                        // Swaps in the new Bundle by setting Fragment's private mArguments field
                        // through reflection, with url_param holding the page sign and the new
                        // custom parameters.
                        Class.forName("androidx.fragment.app.Fragment")
                            .getDeclaredField("mArguments").also { field ->
                                field.isAccessible = true
                                newArguments.putSerializable("url_param", urlParam)
                                field[fragment] = newArguments
                            }
                    }
                }
            }
        }
    }
}
