/*
 * Runs the home screen, a drawer pager whose content page holds the tab bar, with an optional
 * start drawer page in front of it. onCreate grays the window when the theme asks for it, listens
 * on the close-drawer bus and plays the theme's entry animation in an overlay window. It also
 * schedules the permission guide, the home ad observer and a data fetch. The ad is downloaded to
 * the advert directory and shown as a dialog. Back presses go to the player first and need a
 * second press within 2 s to exit.
 */
package com.zenbefen.android.mod_home.activity

import access.NotificationPermissionRequester
import access.PermissionType
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import binding.BindingIds
import bus.EventBus
import okhttp3.ResponseBody
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.mod_home.R as HomeR
import app.util.AppUtils
import app.util.CommonMethods
import app.util.DelayedTask
import app.home.databinding.DrawerPagerBinding
import ui.dialog.AdvertisementDialogFragment
import ui.dialog.PermissionDialogFragment
import app.datasource.DownloadObserver
import app.datasource.DataSource
import app.datasource.HeaderManager
import app.datasource.Mapper
import app.log.Logger
import org.libpag.PAGFile
import org.libpag.PAGView
import player.menu.PlayerController
import request.Task
import request.Request
import app.viewstate.SlideState
import app.home2.HomeExitHandler
import app.home2.PageController
import statistics.StatisticsManager
import app.system.JsonUtils
import app.system.SystemUtil
import app.system.ToastHelper
import tracking.EventDataBuilder
import app.home.HomeViewModel
import app.tabbar.TabBarActivity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

@Route(path = "/home/default")
class HomeActivity : BaseMvvmActivity<DrawerPagerBinding, HomeViewModel>(), TabBarActivity {
    private val TAG = "HomeActivity"
    private var splashController: PageController? = null

    public override fun getLayoutId(): Int {
        return HomeR.layout.activity_home
    }

    override fun onContentChanged() {
        super.onContentChanged()
    }

    override val bindingVariables: Map<Int, Any>
        get() = mapOf(BindingIds.viewModel to viewModel)

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun shouldPadBottom(): Boolean {
        return false
    }

    override fun onPreInit() {
        super.onPreInit()
        viewModel.requestDrawerConfig(this)
    }

    /**
     * Takes a native screenshot with an empty JSON object as its argument, logging when the
     * callback fires, and records a screenShot event; type is only logged.
     */
    protected fun onScreenShot(type: String?) {
        Logger.debug(TAG, "-----$type---------")
        CommonMethods.nativeScreenshot(JsonUtils.toJson(emptyMap<String, Any>())) {
            Logger.debug(
                TAG,
                "------nativeScreenShot------success--------"
            )
        }
        val eventMap = EventDataBuilder.build("screenShot", emptyMap<String, Any>())
        StatisticsManager.track(this, eventMap)
    }

    override fun onFirstResume() {
        super.onFirstResume()
        ConfigCenter.updateAlternateIcon(this)
    }

    override fun initView() {
        // With user input off, pages change only through setCurrentItem, as the close-drawer
        // handler does; an offscreen limit of 3 keeps nearby pages alive instead of rebuilding
        // them.
        binding.drawerPager.apply {
            //禁止ViewPager2滑动
            setUserInputEnabled(false)
            setOffScreenPageLimit(3)
        }
    }

    /** The tab bar is on the drawer pager's content page, which follows the start drawer page when there is one. */
    override fun isCurrentOnTabBar(): Boolean {
        // Example: with a start drawer page the content index is 1, so item 0 (drawer open) is not
        // the tab bar; without one the content is item 0.
        val contentItem = if (viewModel.drawerLiveData.value?.hasStartFragment() == true) 1 else 0
        return binding.drawerPager.getCurrentItem() == contentItem
    }

    /**
     * Starts at 0, so the first back press always comes more than 2000 ms after it and only shows
     * the toast.
     */
    private var lastBackPressTime: Long = 0
    private val exitIntervalMillis = 2000

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10000 and 11500 ms differ by 1500, within 2000, so the app
            // exits; a press at 12500 would differ by 2500 and restart the window. The key is
            // always consumed, so super never handles back.
            if (PlayerController.getInstance().onBackPressed(false)) {
                return true
            }
            if (System.currentTimeMillis() - lastBackPressTime > exitIntervalMillis) {
                lastBackPressTime = System.currentTimeMillis()
                ToastHelper.show(R.string.hmas_press_the_back_key_again_to_exit_the_program)
            } else {
                AppUtils.exitApp(this)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // The float window starts on each onStart and stops on each onStop, each only when
        // isStatisticEnabled is true at that moment.
        if (isStatisticEnabled()) {
            startFloatWindow()
        }
    }

    override fun onStop() {
        super.onStop()
        if (isStatisticEnabled()) {
            stopFloatWindow()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /*
    * 获取sdk 平台信息
    * */
    fun isStatisticEnabled(): Boolean {
        // With no main config the result is false; otherwise the main JSON is parsed and
        // thirdpartySDK.hmas_haibo_statistic is read, and the result is true when that value
        // differs from the empty string and the float window is not enabled.
        val configMap = ConfigCenter.configMap
        val mainJson = configMap["main"] ?: return false
        val mainMap = JsonUtils.fromJson(mainJson, MutableMap::class.java)
        val platformInfo = JsonUtils.getNestedValue(mainMap, "thirdpartySDK.hmas_haibo_statistic")
        return platformInfo != "" && !isFloatWindowEnabled()
    }

    private fun observeAdvertisement() {
        // Observation is tied to this activity's lifecycle, and each ad value delivered starts a
        // new download.
        ConfigCenter.homeAd
            .observe(this) { advertisement: AdvertisementBean? ->
                downloadAndShowAd(
                    advertisement
                )
            }
    }

    private fun downloadAndShowAd(advertisement: AdvertisementBean?) {
        // Does nothing when there is no popup URL.
        val url = advertisement?.popup?.url ?: return
        val advertDir = ConfigCenter.advertDirectory()
        val event = Request(url, returnSource = true)
        val task = Task(
            File::class.java,
            Mapper<Any, File> { responseBody: Any ->
                responseBody as ResponseBody
                val mediaType = responseBody.contentType()
                val file = File(advertDir)
                if (!file.exists()) file.mkdirs()
                // Example: a content type of image/png saves as HomeAd.png; with no content type
                // the name is plain HomeAd. An existing file with that name is overwritten.
                val result: File = if (mediaType != null && !"HomeAd".contains(".")) {
                    File(file, "HomeAd." + mediaType.subtype)
                } else {
                    File(file, "HomeAd")
                }
                Logger.info("ConfigCenter", "download: " + result.absoluteFile)
                // Copies in 1024-byte chunks until read returns -1; use closes both streams even
                // when a read or write throws.
                BufferedInputStream(responseBody.byteStream()).use { input -> BufferedOutputStream(FileOutputStream(result)).use { sink ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        sink.write(buffer, 0, bytesRead)
                    }
                }
                }
                result
            },
            object : DownloadObserver<File> {
                override fun onNext(file: File) {
                    Logger.debug("ConfigCenter", "downloadWithUrl -- onNext")
                    showAdvertisement(file.path)
                }

                override fun onError(e: Throwable) {
                    Logger.debug("ConfigCenter", "downloadWithUrl -- onError： $e")
                }

                override fun onComplete() {
                    Logger.debug("ConfigCenter", "downloadWithUrl -- onComplete")
                }

                override fun onSubscribe() {
                    Logger.debug("ConfigCenter", "downloadWithUrl -- onSubscribe")
                }
            },
            savePath = advertDir,
            saveName = "HomeAd",
        )
        // Hands the request and the task to HeaderManager with the network as the data source;
        // onNext then shows the saved file.
        HeaderManager.dispatch(event, task, DataSource.Network)
    }


    /*展示广告*/
    private fun showAdvertisement(resource: String) {
        val dialog: DialogFragment = AdvertisementDialogFragment(resource)
        try {
            // show throws IllegalStateException once the activity's state is saved; the ad is then
            // dropped and not retried.
            dialog.show(supportFragmentManager, "Advertisement")
        } catch (e: IllegalStateException) {
        }
    }

    // 声明观察者
    private fun declareObservers() {
        val bus = EventBus.get(
            "EventCloseDrawer",
            Boolean::class.java,
            null
        )
        bus.observe(this) { closeDrawer: Boolean? ->
            this.onCloseDrawerEvent(bus, closeDrawer)
        }
    }

    /**
     * 关闭Drawer
     * */
    private fun onCloseDrawerEvent(bus: MutableLiveData<Boolean>, closeDrawer: Boolean?) {
        // Only true acts. The target is the content page, 1 with a start drawer and 0 otherwise.
        // Example: with a start drawer and current item 2, RIGHT_CLOSE is set and the pager
        // scrolls to 1; current item 0 uses LEFT_CLOSE.
        if (closeDrawer == null || !closeDrawer) {
            return
        }
        val currentItem = binding.drawerPager.getCurrentItem()
        var targetItem = 0
        val adapter = viewModel.drawerLiveData.value
        if (adapter != null && adapter.hasStartFragment()) {
            targetItem = 1
        }
        if (currentItem != targetItem) {
            if (currentItem == 0) {
                binding.drawerPager.setDrawerAction(SlideState.LEFT_CLOSE)
            } else {
                binding.drawerPager.setDrawerAction(SlideState.RIGHT_CLOSE)
            }
            binding.drawerPager.setCurrentItem(targetItem, true)
        }
        // Clearing the value stops the same true from being delivered again to a later observer;
        // the null it sends is caught by the first check.
        bus.value = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configTheme = ConfigCenter.theme
        // The window turns gray only when the theme type is GRAY, mainTab is 1 and global is not
        // 1.
        if (configTheme != null && configTheme.type == "GRAY") {
            val validRange = configTheme.validRange
            // 仅在未全局置灰时对主页置灰
            if (validRange != null
                && validRange.global != 1
                && validRange.mainTab == 1
            ) {
                SystemUtil.setGrayscale(window.decorView)
            }
        }
        declareObservers()
        // The delays are in milliseconds, so the jobs run in this order: the permission guide at
        // 1000, ad observation at 3000, the data fetch at 6000.
        DelayedTask().schedule({ CommonMethods.fetchData(this) }, 6000)
        showSplashAnimation()

        DelayedTask().schedule({ observeAdvertisement() }, 3000)
        //稍微延时弹出通知权限开启引导
        DelayedTask().schedule({ showPermissionGuide(PermissionType.notification) }, 1000)
        
        // 启动开屏控制器
        splashController = HomeExitHandler(this)
        // Registered here and released in onDestroy, before super.onDestroy().
        splashController?.register()
        // Tracked on every onCreate of this activity, recreation included.
        val eventMap = EventDataBuilder.build("firstOpenApp", emptyMap<String, Any>())
        StatisticsManager.track(this, eventMap)
    }

    override fun onDestroy() {
        splashController?.onDestroy()
        super.onDestroy()
    }

    /**
     * 主题自定义入口动画
     * */
    private fun showSplashAnimation() {
        val configTheme = ConfigCenter.theme
        val path = ConfigCenter.currentThemePath
        // Needs a theme, a non-empty theme path and a non-empty animation.mainPage.
        if (configTheme != null && !TextUtils.isEmpty(path)) {
            if (configTheme.animation.mainPage.isNullOrEmpty()) {
                return
            }
            // Loads the file from the theme path, then image, then mainPage, joined with the file
            // separator.
            val file = PAGFile.Load(path + File.separator + "image" + File.separator + configTheme.animation.mainPage)
            // 创建 PAGView
            val pagView = PAGView(this)
            pagView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            pagView.setComposition(file)
            // 创建 WindowManager.LayoutParams 以将 PAGView 添加到最顶层
            val layoutParams = WindowManager.LayoutParams().apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                format = PixelFormat.RGBA_8888
                // Full-screen overlay; FLAG_NOT_FOCUSABLE leaves key input, back included, with
                // the activity window.
                flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
            windowManager.addView(pagView, layoutParams)
            // 添加监听器，动画结束或取消后移除 PAGView
            pagView.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(view: PAGView) {}
                // The overlay view is removed when the animation ends or is cancelled.
                override fun onAnimationEnd(view: PAGView) {
                    windowManager.removeView(pagView)
                }

                override fun onAnimationCancel(view: PAGView) {
                    windowManager.removeView(pagView)
                }

                override fun onAnimationRepeat(view: PAGView) {}
                override fun onAnimationUpdate(view: PAGView) {}
            })
            // 播放动画
            pagView.play()
        }
    }

    /**
     * 权限弹窗
     * */
    private fun showPermissionGuide(guide: PermissionType) {
        // Skips when notification permission is already granted or ConfigCenter reports no version
        // change for this guide.
        if (NotificationPermissionRequester.isGranted()) return
        if (!ConfigCenter.isPermissionVersionChanged(guide)) return

        val dialog: DialogFragment = PermissionDialogFragment(guide)
        dialog.apply {
            try {
                show(supportFragmentManager, "PermissionGuide")
                // Only after show succeeds is the current version code stored under the guide's
                // string plus _version_code; if show throws, nothing is stored.
                val event = Request(guide.toString() + "_version_code", storeValue = AppUtils.getVersionCode(this@HomeActivity))
                HeaderManager.write(event)
            } catch (e: IllegalStateException) {
            }
        }
    }
}
