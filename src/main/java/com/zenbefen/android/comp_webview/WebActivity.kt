/*
 * Hosts a web page in a WebView that either fills the screen or floats as a resizable panel,
 * configured by routed parameters injected into the public fields. onPreInit works out the window
 * size, and initView then applies layout, action bar, progress bar and status bar styling.
 * initView also strips those same config parameters from the URL and installs a listener for
 * titles, navigation, media permission prompts, file choosing and fullscreen video. File and
 * camera pickers park the WebView callback in filePathCallback until a result or cancel settles
 * it, while WebRTC prompts park their request in pendingPermissionRequest until a
 * runtime-permission result grants or denies it. Event bus channels update share data and bar
 * visibility while the page lives, and finish restores the status bar style and plays the exit
 * transition.
 */
package com.zenbefen.android.comp_webview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebHistoryItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.MXUShareRequest
import com.zenbefen.android.lib_architecture.model.ShareRequest
import com.zenbefen.android.lib_hogeview.view.ActionBar
import app.datasource.HeaderManager
import livedata.bus.EventBus
import databinding.WebBinding
import app.system.dpToPixel
import ui.dialog.TwoOptionDialogFragment
import app.log.Logger
import page.PositionType
import page.UrlUtils
import permission.NotificationPermissionRequester
import permission.PermissionSettingsHelper
import app.render.RoundCornerHelper
import permission.PermissionHelper
import request.Request
import app.system.ActivityStack
import app.system.StatusBarStyle
import app.system.StringResolver
import app.system.SystemUtil
import app.system.ToastHelper
import app.system.hide
import app.system.animateWidthAndHeight
import app.system.pxToPixel
import app.system.show
import navigation.PageTransition
import app.util.CommonMethods
import app.util.SoftKeyboardFix
import viewmodel.WebViewModel
import app.webview.WebViewListenerAdapter
import webview.LongPressWebView
import java.io.File
import java.util.HashMap

/**
 * 公共webview容器。
 */
@Route(path = "/web/Default")
class WebActivity : BaseMvvmActivity<WebBinding, WebViewModel>() {

    /**
     * Page address to load. It is lateinit, so it must be injected before initView reads it, or
     * the access throws. initView strips the page-config query parameters from it, and reloadUrl
     * loads it again.
     */
    @Autowired
    lateinit var url: String

    /** 宽度比例。 */
    @JvmField
    @Autowired
    var widthPercent: Float = 1.00f

    /** 高度比例。 */
    @JvmField
    @Autowired
    var heightPercent: Float = 1.00f

    /** 自适应宽度 */
    @JvmField
    @Autowired
    var customWidth = 0

    /** 自适应高度 */
    @JvmField
    @Autowired
    var customHeight = 0

    /** 当覆盖 Activity 容器不足以占满全屏时，使用此参数表示 Activity 容器的位置。*/
    @JvmField
    @Autowired
    var customPosition: String = PositionType.bottom.name

    /**
     * Compared with PageTransition.presentFloat.name to choose floating-window mode, which also
     * decides ActivityStack registration. finish passes it to PageTransition.parse to pick the
     * exit animations.
     */
    @JvmField
    @Autowired
    var pageTransition: String? = null

    /** 页面唯一标志。*/
    @JvmField
    @Autowired
    var uniqueSign: String = ""

    /** 标题。*/
    @JvmField
    @Autowired
    var title: String? = null

    /** 隐藏标题内容，0显示 其他隐藏。默认显示。 */
    @JvmField
    @Autowired
    var hiddenTitle: Int = 0

    /** 禁止返回，0否 1是。默认否。 */
    @JvmField
    @Autowired
    var forbiddenLeftSlid: Int = 0

    /** 标题栏隐藏和显示, 0显示 1隐藏 */
    @JvmField
    @Autowired
    var hideTopView: Int = TOP_VIEW_SHOW

    /** 全屏按钮隐藏 */
    @JvmField
    @Autowired
    var hiddenFullButton: Int = 1

    /** 分享按钮是否显示, 0不显示 */
    @JvmField
    @Autowired
    var showShareButton: Int = 0

    /** 是否显示浏览器打开按钮, 0不显示 */
    @JvmField
    @Autowired
    var showOutlinkMenu: Int = 0

    /** 是否显示进度条, 1显示 */
    @JvmField
    @Autowired
    var showProgress: Int = SHOW_PROGRESS_TRUE

    /** 进度条颜色, 需要传递颜色值 */
    @JvmField
    @Autowired
    var progressColor: String = ""

    /** 分享标题 */
    @JvmField
    @Autowired
    var hgWebShareTitle: String? = null

    /** 分享URL地址 */
    @JvmField
    @Autowired
    var hgWebShareContentUrl: String? = null

    /** 分享图片 */
    @JvmField
    @Autowired
    var hgWebShareImgUrl: String? = null

    /** 分享摘要 */
    @JvmField
    @Autowired
    var hgWebShareBrief: String? = null

    /** 标题栏颜色 */
    @JvmField
    @Autowired
    var navBarColor: String = ""

    /** 是否显示状态栏, 0否 1是 */
    @JvmField
    @Autowired
    var showStatusBar: Int = 0

    /**
     * Cast from binding.webView.iWebView in initView; used for back-forward history checks,
     * history clearing, loading with extra headers and reloads.
     */
    private lateinit var innerWebView: LongPressWebView

    /** 分享配置。 */
    private var shareRequest: MXUShareRequest? = null

    /**
     * Content URI handed to the camera as EXTRA_OUTPUT. It is read back in onActivityResult
     * because the image-capture result carries the picture at this location rather than in the
     * returned intent.
     */
    private var cameraImageUri: Uri? = null

    // WebRTC getUserMedia 权限请求缓存，等运行时权限返回后再决定是否 grant
    private var pendingPermissionRequest: PermissionRequest? = null

    ////  选中文件  /////
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Close drawable loaded in onPreInit. In floating mode it becomes the left button; otherwise
     * it becomes the second-left button whenever the page can go back, and the non-null assertion
     * there relies on onPreInit having set it.
     */
    private var backIcon: Drawable? = null

    /**
     * Title used as the share fallback; it comes from the title parameter or, when that is null,
     * from the page's reported title.
     */
    private var pageTitle = ""
    /**
     * Last URL the page navigated to; the share action always sends it as shareLink.
     */
    private var currentUrl = ""

    /**
     * Black full-screen holder for the WebView's custom (fullscreen video) view; it is non-null
     * only while such a view is shown, which makes it the guard for both showing and hiding.
     */
    private var customViewContainer: FrameLayout? = null
    /**
     * Callback that must be told onCustomViewHidden when fullscreen ends or when a second custom
     * view is refused.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /** 是否显示标题栏。 */
    private var actionBarVisible = true

    /** 浮动窗口是否处于展开状态。 */
    private var leftSecondPanelShown = true

    /** 屏幕宽高。 */
    private var screenWidth: Int = 0
    /**
     * Set in onPreInit. screenHeight becomes -1 when no height sizing input is given, and it is
     * then copied into the container height, where -1 matches the MATCH_PARENT constant.
     */
    private var screenHeight: Int = 0

    private val halfScreenHeight = screenHeight / 2
    private var halfScreenWidthOffset = (screenWidth / 2) - 120
    private var animateEnabled = true

    /////  屏幕适配  /////

    /**
     * 是否以浮动窗口的方式展现。
     */
    private var customSizeEnabled = false

    // 目标窗口的宽高
    private var contentWidth: Int = 0
    /**
     * Size of the collapsed floating container, restored by hideLeftSecondPanel; for non-floating
     * pages they equal the screen values.
     */
    private var contentHeight: Int = 0

    // 进入页面前的状态栏样式，退出时恢复。
    var savedStatusBarStyle: Int = 0

    /**
     * Layout resource inflated into the WebBinding used throughout.
     */
    override fun getLayoutId(): Int {
        return com.zenbefen.android.comp_webview.R.layout.layout_web
    }

    override fun shouldPadBottom(): Boolean {
        return true
    }


    /**
     * Computes screenWidth, screenHeight, contentWidth and contentHeight, which initView and the
     * panel methods read later, so this must run before them.
     */
    override fun onPreInit() {
        super.onPreInit()

        // 计算目标窗口尺寸
        screenHeight = if (customSizeEnabled || heightPercent != 1.00f || customHeight != 0) {
            // Full physical height: visible screen plus status bar plus navigation bar.
            SystemUtil.getScreenHeight(windowManager) + SystemUtil.getStatusBarHeight() + SystemUtil.getNavigationBarHeight(this)
        } else {
            -1
        }
        val closeIcon = ResourcesCompat.getDrawable(
            resources,
            com.zenbefen.android.lib_architecture.R.drawable.common_close,
            null
        )
        backIcon = closeIcon
        screenWidth = SystemUtil.getScreenWidth(windowManager)
        // Non-floating pages take the whole screen and disable custom sizing, whatever the percent
        // or custom size parameters say.
        if(pageTransition != PageTransition.presentFloat.name) {
            contentWidth = screenWidth
            contentHeight = screenHeight
            customSizeEnabled = false
        } else {
            //自适应宽度
            contentWidth = if (customWidth==0){
                (screenWidth*widthPercent).toInt()
            } else {
                ((customWidth.pxToPixel().toInt()*widthPercent)).toInt().takeIf {
                    // Width example: with screenWidth 1080 and widthPercent 0.8 and no
                    // customWidth, the width is 864. A customWidth converted by pxToPixel and
                    // scaled by widthPercent is used only while it stays below screenWidth;
                    // otherwise the width falls back to screenWidth.
                    it < screenWidth
                } ?: screenWidth
            }

            //自适应高度
            contentHeight = if (customHeight==0){
                (screenHeight*heightPercent).toInt()
            } else {
                ((customHeight.pxToPixel().toInt()*heightPercent)).toInt().takeIf {
                    // Same rule for height. If screenHeight is -1 and heightPercent is 1, the
                    // product stays -1.
                    it < screenHeight
                } ?: screenHeight
            }

            // Floating mode is only enabled on this path.
            customSizeEnabled = true
        }
    }

    /**
     * Floating pages register in ActivityStack under uniqueSign so they can be looked up by that
     * key; onDestroy removes every instance regardless of mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PageTransition.presentFloat.name == pageTransition) {
            ActivityStack.instance.pushActivity(this, uniqueSign)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.instance.removeActivity(this)
    }

    /**
     * Releases the web view and restores the status bar style saved in initView. It then applies
     * the page transition's exit animations; PageTransition.parse must return both the enterAnim
     * and exitAnim keys, or the non-null assertions throw.
     */
    override fun finish() {
        super.finish()
        binding.webView.release()
        if (customSizeEnabled) {
            binding.root.setBackgroundColor(Color.parseColor(""))
        }
        SystemUtil.setStatusBarStyle(this, savedStatusBarStyle)

        val pageTransitionAnimations = PageTransition.parse(pageTransition, false)
        overridePendingTransition(
            pageTransitionAnimations["enterAnim"]!!,
            pageTransitionAnimations["exitAnim"]!!
        )
    }

    /**
     * Applies routed display options to the views, wires the WebView listener and event bus
     * observers, loads the URL and finally runs the grow-in animation for centred floating
     * windows.
     */
    override fun initView() {
        // 软键盘弹出时，webview 宽高处理
        SoftKeyboardFix.attach(this)
        // The status bar height is added as top margin either to the container, when the top bar
        // is hidden but the status bar is requested, or to the action bar in every case where that
        // bar is shown.
        if (hideTopView != TOP_VIEW_HIDDEN || showStatusBar == 1) {
            val layoutParams = if (hideTopView == TOP_VIEW_HIDDEN) binding.container.layoutParams else binding.actionBar.layoutParams
            when (layoutParams) {
                is FrameLayout.LayoutParams -> {
                    layoutParams.topMargin = SystemUtil.getStatusBarHeight()
                }

                is ConstraintLayout.LayoutParams -> {
                    layoutParams.topMargin = SystemUtil.getStatusBarHeight()
                }
            }
        }

        innerWebView = binding.webView.iWebView as LongPressWebView
        // 剔除URL中的页面配置参数
        url = removePageParams(url)

        // Any download is handed to SystemUtil.openUrl and this page closes.
        binding.webView.setDownloadListener { downloadUrl, _, _, _, _ ->
            SystemUtil.openUrl(this@WebActivity, downloadUrl)
            finish()
        }


        // Seeds the share fallbacks before any navigation updates them.
        currentUrl = url
        pageTitle = title ?: ""
        setupActionBar()
        binding.progressBar.let { pb ->
            //progressbar
            pb.visibility = if (showProgress == SHOW_PROGRESS_TRUE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            pb.progressTintList = ColorStateList.valueOf(Color.parseColor(progressColor))
        }

        // Captured before switching to the white style so finish can put back whatever style the
        // previous screen used.
        savedStatusBarStyle = SystemUtil.getStatusBarStyle(this)
        SystemUtil.setStatusBarStyle(this, StatusBarStyle.WHITE.code)

        if(pageTransition != PageTransition.presentFloat.name) {
            binding.root.setBackgroundColor(Color.parseColor(""))
        }
        (binding.container.layoutParams as FrameLayout.LayoutParams).let { params ->
            params.width = contentWidth
            // Floating pages get their computed size; full-screen pages get screen width and
            // either the full height or -1.
            params.height = contentHeight
            // Position picks the container gravity; a value matching none of these cases leaves
            // the existing gravity unchanged.
            when (customPosition) {
                PositionType.left.name -> params.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                PositionType.right.name -> params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                PositionType.top.name -> params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                PositionType.bottom.name -> params.gravity =
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

                PositionType.center.name -> params.gravity = Gravity.CENTER
                PositionType.centerGrows.name -> params.gravity = Gravity.CENTER
            }
        }

        // Floating windows start collapsed, with rounded corners of 20 dp.
        if (customSizeEnabled) {
            leftSecondPanelShown = false
            RoundCornerHelper.applyRoundCorners(binding.container, 20f.dpToPixel().toInt())
        }
        // Drops any history left in the web view so that back navigation only covers pages loaded
        // by this screen.
        if (innerWebView.copyBackForwardList().size != 0) {
            innerWebView.clearHistory()
        }
        binding.webView.setIWebClientListener(object : WebViewListenerAdapter() {
            // Runs each time the page reports a title. In full-screen mode it refreshes the back
            // affordance, and when no title parameter was given it adopts the page title.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // 浮动窗口样式不需要此功能。
                if (!customSizeEnabled) {
                    val canGoBack = canGoBackInWebView()
                    binding.actionBar.apply {
                        if (canGoBack) {
                            // 网页可以后退时，显示左侧按钮。
                            setLeftSecondVisibility(View.VISIBLE)
                            setBtnLeftSecondDrawable(backIcon!!)
                        } else {
                            setLeftSecondVisibility(View.GONE)
                        }
                    }
                    // 判断下是否需要隐藏标题栏。
                    updateActionBarVisible(!canGoBack)
                }

                if (this@WebActivity.title == null) {
                    // Skipped when the reported title is contained in the page URL, which WebView
                    // reports as the title before a real one is known.
                    if (title != null && view?.url?.contains(title) == false) {
                        pageTitle = title.split(*charArrayOf())[0]
                        binding.actionBar.setTitle(pageTitle)
                    }
                }
            }

            // Handles WebRTC getUserMedia prompts. Already-allowed resources are granted at once;
            // otherwise the requested audio/video set is mapped to a request code and system
            // permissions, and an explanation dialog leads either to a runtime request or a direct
            // grant. Any exception is logged and the request is left as is.
            override fun onPermissionRequest(request: PermissionRequest?) {
                // WebRTC 场景：页面要求 AUDIO/VIDEO（或两者），需要 grant
                try {
                    if (request == null) return

                    // 0. 检查是否已开启，如果已开启直接请求并返回
                    val resources = request.resources
                    // Each resource string is a key in the ConfigCenter cache, and every one must
                    // read true. An empty resources array counts as allowed, because all() is true
                    // on an empty collection.
                    val isAllowed = resources.all { ConfigCenter.readCache(it, Boolean::class.java, false) }
                    if (isAllowed) {
                        request.grant(resources)
                        return
                    }

                    // 1. 根据 request.resources 准备系统权限列表
                    var requestCode = 0
                    // Example mapping: audio and video together use
                    // PERMISSION_REQUEST_CODE_WEB_MEDIA with mediaPermissions; audio alone uses
                    // the audio code; video alone uses the camera code. Any other set yields null
                    // and ends here.
                    val targetPermissions: Array<String>? =
                        if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) && resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                            requestCode = PERMISSION_REQUEST_CODE_WEB_MEDIA
                            NotificationPermissionRequester.mediaPermissions()
                        } else if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                            requestCode = PERMISSION_REQUEST_CODE_WEB_AUDIO
                            NotificationPermissionRequester.audioPermissions()
                        } else if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                            requestCode = PERMISSION_REQUEST_CODE_WEB_VIDEO
                            NotificationPermissionRequester.cameraPermissions()
                        } else {
                            null
                        }

                    if (targetPermissions == null) return

                    // Without the system permissions, the request is parked until the runtime
                    // dialog answers.
                    if (!NotificationPermissionRequester.isGranted(this@WebActivity, targetPermissions)) {
                        PermissionSettingsHelper.showPermissionExplanation(
                            this@WebActivity,
                            targetPermissions,
                            object : PermissionSettingsHelper.PermissionRequestCallback {
                                override fun confirm() {
                                    // 缓存 request，等用户运行时授权后再 grant
                                    pendingPermissionRequest = request
                                    // Whatever the runtime outcome, it is routed through
                                    // handlePermissionResult with the matching code, which grants
                                    // or denies the parked request and clears it. A permanent
                                    // denial first shows a message and opens the app settings
                                    // page.
                                    PermissionUtils
                                        .permission(*targetPermissions)
                                        .callback { isAllGranted, _, deniedForever, _ ->
                                            if (isAllGranted) {
                                                handlePermissionResult(requestCode, true)
                                            } else if (deniedForever.isNotEmpty()) {
                                                ToastHelper.showShortMessage(PermissionSettingsHelper.buildMessage(this@WebActivity, targetPermissions))
                                                PermissionUtils.launchAppDetailsSettings()
                                                handlePermissionResult(requestCode, false)
                                            } else {
                                                handlePermissionResult(requestCode, false)
                                            }
                                        }
                                        .request()
                                }
                                override fun onDenied() {
                                    // 用户拒绝：拒绝 WebView 请求，并清缓存，避免后续误回调
                                    request.deny()
                                    pendingPermissionRequest = null
                                }
                            }
                        )
                    } else {
                        // System permissions are already held, but the explanation dialog is still
                        // shown before the grant.
                        PermissionSettingsHelper.showPermissionExplanation(
                            this@WebActivity,
                            targetPermissions,
                            object : PermissionSettingsHelper.PermissionRequestCallback {
                                override fun confirm() {
                                    // 直接授予
                                    request.grant(resources)
                                }
                                override fun onDenied() {
                                    // 用户拒绝：拒绝 WebView 请求
                                    request.deny()
                                }
                            }
                        )
                    }
                } catch (e: Exception) {
                    Logger.error("WebActivity",e)
                }
            }

            // Returns true so the WebView waits for filePathCallback, which this activity settles
            // later.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                val types = fileChooserParams?.acceptTypes
                this@WebActivity.onShowFileChooser(filePathCallback, types)
                return true
            }

            // Full-screen video request from the page; see showCustomView.
            override fun onShowCustomView(
                view: View, customViewCallback: WebChromeClient.CustomViewCallback
            ) {
                super.onShowCustomView(view, customViewCallback)
                showCustomView(view, customViewCallback)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                exitFullScreen()
            }

            // Progress is only drawn when enabled, and the bar hides once the page reports 100.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val pb = binding.progressBar
                if(showProgress == SHOW_PROGRESS_TRUE) {
                    pb.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                    pb.progress = newProgress
                }
            }

            // Decides whether the WebView should load a navigation itself (false) or whether it
            // has been handled here (true).
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean? {
                var url = request?.url?.toString() ?: ""
                return when {
                    url.startsWith("") -> {
                        super.shouldOverrideUrlLoading(view, request)
                    }

                    // An empty URL is swallowed without loading anything.
                    url.isEmpty() -> {
                        return true
                    }

                    else -> {
                        currentUrl = url
                        // For this payment checkout URL, a referer query parameter is sent as the
                        // Referer header on a manual reload. Without that parameter, the WebView
                        // loads the URL normally.
                        if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                            val referer: String? = UrlUtils.parseParams(url)["referer"]
                            val header: MutableMap<String, String> = HashMap()
                            return if (referer != null) {
                                header["Referer"] = referer
                                innerWebView.loadUrl(url, header)
                                true
                            } else {
                                false
                            }
                        }

                        // Links that UrlUtils can open in another app are consumed here.
                        if (UrlUtils.tryOpenApp(this@WebActivity, url)) {
                            return true
                        }
                        return !url.startsWith("http://", ignoreCase = false)
                                && !url.startsWith("https://", ignoreCase = false)
                    }
                }
            }
        })

        binding.webView.loadUrl(url)

        // LiveData sends the current value to a newly active observer, and every non-null value
        // triggers a reload of url.
        ConfigCenter.configLoaded.observe(this) { loaded ->
            loaded?.let {
                reloadUrl()
                Logger.info("WebActivity", "$url")
            }
        }


        // Share button visibility pushed from elsewhere. The value is reset to null after use so
        // it is not replayed, and null values are ignored.
        val showShareEvent = EventBus.getWithDefault("webShareButtonVisible", Boolean::class.java, null)
        showShareEvent.observe(this) {
            binding.actionBar.apply {
                if (it != null) {
                    setRightButtonVisibility(if (it) View.VISIBLE else View.INVISIBLE)
                    showShareEvent.value = null
                }
            }
        }

        // Replaces the share data used by the MENU button; it is cleared after reading so it is
        // only applied once.
        val shareDataEvent = EventBus.getWithDefault("webUpdateShareData", MXUShareRequest::class.java, null)
        shareDataEvent.observe(this) {
            if(it != null) {
                shareRequest = it
                shareDataEvent.value = null
            }
        }

        // 注册顶部tab显示/隐藏事件
        val topNavigationEvent =
            EventBus.getWithDefault("webTopNavigationVisible", Bundle::class.java, null)
        // Only the event whose webViewHashCode matches this web view's hash is handled, so other
        // web pages ignore it. When its "hideTopView" flag is true the action bar is shown with
        // navBarColor on the status bar; otherwise the bar is hidden and the status bar colour is
        // set to 0, which is transparent.
        topNavigationEvent.observe(this) { arg -> // 处理事件
            arg?.let {
                if(binding.webView.hashCode() == it.getInt("webViewHashCode")) {
                    if (it.getBoolean("hideTopView")) {
                        (binding.actionBar.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
                            layoutParams.topMargin = SystemUtil.getStatusBarHeight()
                        }
                        //显示topview
                        BarUtils.setStatusBarColor(this, Color.parseColor(navBarColor))
                        binding.actionBar.visibility = View.VISIBLE
                    } else {
                        //隐藏topView
                        BarUtils.setStatusBarColor(this, 0)
                        binding.actionBar.visibility = View.GONE
                    }
                    topNavigationEvent.value = null
                }
            }
        }
        animateEnter()
    }

    /**
     * 居中放大的浮动窗口入场动画。
     */
    private fun animateEnter() {
        // Applies only to floating windows positioned as centerGrows. The container is hidden,
        // then after 200 ms it is shown and scaled from 0 to full size.
        if (PageTransition.presentFloat.name == pageTransition && customPosition == PositionType.centerGrows.name) {
            overridePendingTransition(-1, -1)
            binding.root.setBackgroundColor(Color.parseColor(""))
            binding.container.hide()
            binding.container.postDelayed({
                if (binding != null && binding.container != null) {
                    binding.root.setBackgroundColor(Color.parseColor(""))
                    binding.container.show()
                    binding.container.scaleX = 0f
                    binding.container.scaleY = 0f
                    binding.container.animate().scaleX(1f).scaleY(1f).start()
                }
            }, 200L)
        }
    }

    /**
     * Invalidates the action bar only when the flag actually changes.
     */
    private fun updateActionBarVisible(value: Boolean) {
        if (actionBarVisible != value) {
            actionBarVisible = value
            binding.actionBar.invalidate()
        }
    }

    /**
     * Configures the action bar from the routed flags and routes its button clicks to closing, web
     * back navigation, panel toggling or the share page.
     */
    private fun setupActionBar() {
        //在左侧的那个图标
        val backDrawable = if (customSizeEnabled) backIcon else null
        binding.actionBar.let {
            if (hideTopView == TOP_VIEW_HIDDEN) {
                it.visibility = View.GONE
            } else {
                (it.layoutParams as ConstraintLayout.LayoutParams).run {
                    topMargin = SystemUtil.getStatusBarHeight()
                }
                // The bar colour comes from navBarColor; createRoundedBackground also tints the
                // status bar for non-floating pages.
                it.background = createRoundedBackground(Color.parseColor(navBarColor))
                it.setTitleTextSize(17.pxToPixel())
                it.visibility = View.VISIBLE
            }
            // 分享按钮由参数 showShareButton, showOutlinkMenu 控制
            it.setRightButtonVisibility(
                if (showShareButton == 0 && showOutlinkMenu == 0) View.INVISIBLE else View.VISIBLE
            )
            // The second-left button starts visible only in floating mode, where it toggles the
            // panel size; in full-screen mode onReceivedTitle controls it.
            it.setLeftSecondVisibility(if (customSizeEnabled) View.VISIBLE else View.GONE)

            // 设置图标、标题。
            backDrawable?.let { drawable ->
                it.setBtnLeftDrawable(drawable)
            }
            it.setTitleTextVisibility(if (hiddenTitle == 0) View.VISIBLE else View.GONE)
            it.setTitle(title ?: "")

            // 监听点击事件。
            it.setClickListener(object : ActionBar.ActionBarClickListener {
                override fun onButtonClick(
                    clickType: ActionBar.ActionBarButton, view: View
                ) {
                    when (clickType) {
                        ActionBar.ActionBarButton.BACK -> {
                            // 返回按钮，区分几种不同情况的布局。
                            when {
                                customSizeEnabled -> finish()
                                canGoBackInWebView() -> binding.webView.iWebView.goBack()
                                else -> finish()
                            }
                        }
                        ActionBar.ActionBarButton.LEFT_SECOND -> {
                            if (customSizeEnabled) {
                                if (leftSecondPanelShown) {
                                    hideLeftSecondPanel()
                                } else {
                                    showLeftSecondPanel()
                                }
                            } else {
                                // 非浮动窗口，直接关闭页面。
                                finish()
                            }
                        }
                        ActionBar.ActionBarButton.MENU -> {
                            // Share data from the event bus wins when present, with posters left
                            // out. Otherwise the routed share parameters are used, falling back to
                            // the page title and current URL, with refresh and browser-open
                            // actions.
                            var shareMap = shareRequest?.toMapWithoutPosters()?.toMutableMap()
                            if (shareMap == null) {
                                shareMap = ShareRequest(
                                    shareTitle = hgWebShareTitle ?: pageTitle,
                                    shareLink = hgWebShareContentUrl ?: currentUrl,
                                    shareBrief = hgWebShareBrief,
                                    shareImageURL = hgWebShareImgUrl,
                                    shareTypes = listOf("refresh", "browserOpen")
                                ).toMap().toMutableMap()
                            }
                            // Always overwritten, so the shared link is the current page even when
                            // hgWebShareContentUrl was supplied.
                            shareMap["shareLink"] = currentUrl
                            CommonMethods.openSharePage(this@WebActivity, shareMap)
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    /**
     * Also passes results to PermissionHelper, then feeds them to the same dispatch used by the
     * PermissionUtils callbacks.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this)

        // 以最后一项授权结果为准
        val granted = grantResults.lastOrNull() == PackageManager.PERMISSION_GRANTED
        handlePermissionResult(requestCode, granted)
    }

    /**
     * Dispatches a permission outcome by request code. With no WebRTC request parked, a camera
     * grant restarts the photo capture and a mic+camera grant restarts video capture; in every
     * case handlePermissionGrant then settles and clears any parked request.
     */
    private fun handlePermissionResult(requestCode: Int, allGranted: Boolean) {
        when (requestCode) {
            // Camera
            PERMISSION_REQUEST_CODE_WEB_VIDEO -> {
                 if (allGranted) {
                    // Example: launchImageCapture lacking permission gets a grant, calls back here
                    // with the camera code, finds nothing parked and calls itself again; this time
                    // it passes the permission check and opens the camera.
                    if (pendingPermissionRequest == null) {
                        launchImageCapture()
                    }
                }
                 handlePermissionGrant(allGranted)
            }
            PERMISSION_REQUEST_CODE_WEB_AUDIO -> {
                 handlePermissionGrant(allGranted)
            }
            PERMISSION_REQUEST_CODE_WEB_MEDIA -> {
                if (allGranted) {
                    if (pendingPermissionRequest == null) {
                        launchVideoCapture()
                    }
                }
                handlePermissionGrant(allGranted)
            }
        }
    }

    /**
     * Grants all resources of the parked WebRTC request and records each one through
     * HeaderManager, or denies it. Errors from either path are logged, and the parked request is
     * always cleared afterwards.
     */
    private fun handlePermissionGrant(isGrant: Boolean) {
        // 只在“用户在运行时授权弹窗中做出选择”后的回调里处理
        if (isGrant) {
            try {
                val request = pendingPermissionRequest
                if(request != null) {
                    request.grant(request.resources)
                    for (resource in request.resources) {
                        HeaderManager.write(Request(resource, storeValue = true))
                    }
                }
            } catch (e : Exception) {
                Logger.error("WebActivity",e)
            }

        } else {
            try {
                val request = pendingPermissionRequest
                request?.deny()
            } catch (e : Exception) {
                Logger.error("WebActivity",e)
            }
        }
        pendingPermissionRequest = null
    }

    /**
     * Shrinks the floating container back to its computed size and clears the selected state of
     * the second-left button.
     */
    private fun hideLeftSecondPanel() {
        binding.container.let {
            binding.actionBar.setLeftSecondSelected(false)
            it.animateWidthAndHeight(contentWidth, contentHeight)
            binding.root.setBackgroundColor(Color.parseColor(""))
        }
        leftSecondPanelShown = false
    }

    private fun showLeftSecondPanel() {
        binding.container.let {
            binding.actionBar.setLeftSecondSelected(true)

            // When a navigation bar is present, the status bar height is subtracted from the decor
            // height for the expanded size.
            val offsetHeight = if (SystemUtil.hasNavigationBar(this)) {
                SystemUtil.getStatusBarHeight()
            } else {
                0
            }

            val targetHeight = window.decorView.measuredHeight - offsetHeight
            // Expands the container to full width; the root background switches to navBarColor
            // after 400 ms.
            it.animateWidthAndHeight(screenWidth, targetHeight)
            window.decorView.postDelayed({
                if (binding.root != null) {
                    binding.root.setBackgroundColor(Color.parseColor(navBarColor))
                }
            }, 400)
        }
        leftSecondPanelShown = true
    }

    /**
     * Portrait shows the system bars and landscape hides them, which pairs with the orientation
     * switches made for fullscreen video.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            SystemUtil.showSystemBars(this)
        } else {
            SystemUtil.hideSystemBars(this)
        }
    }

    override fun getViewModelClass(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

    /**
     * Undoes showCustomView: broadcasts that the native player is closed, forces portrait,
     * detaches the holder from the decor view and tells the WebView the custom view is hidden. It
     * does nothing when no holder exists.
     */
    private fun exitFullScreen() {
        if (customViewContainer == null) {
            return
        }
        // 通知原生播放器已关闭
        EventBus.getWithDefault("EventPlayerShowNative", Boolean::class.java, null).value = false

        val decorView: View? = window.decorView
        val decor = if (decorView is FrameLayout) {
            decorView
        } else {
            null
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        customViewContainer?.apply {
            removeAllViews()
        }
        decor?.removeView(customViewContainer)
        customViewContainer = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    /**
     * With forbiddenLeftSlid set to 1 the back key is consumed and ignored. Otherwise it steps
     * back through web history or closes the page, and in the closing case the key still reaches
     * the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forbiddenLeftSlid != 1) {
                if (canGoBackInWebView()) {
                    binding.webView.iWebView.goBack()
                    return true
                } else {
                    finish()
                }
            } else {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Treats an about:blank entry just before the current one as no history. For example, history
     * [about:blank, page] with currentIndex 1 checks index 0, finds about:blank and returns false.
     */
    private fun canGoBackInWebView(): Boolean {
        val webBackForwardList: WebBackForwardList = innerWebView.copyBackForwardList()
        val index = webBackForwardList.currentIndex - 1
        if (index >= 0) {
            val historyItem: WebHistoryItem? = webBackForwardList.getItemAtIndex(index)
            if (historyItem != null && historyItem.url == "about:blank") {
                return false
            }
        }
        return innerWebView.canGoBack()
    }

    /**
     * A second custom view while one is shown is refused at once through its own callback.
     * Otherwise the view goes into a black holder added to the decor view, the screen is forced to
     * landscape and the native-player-shown event is posted.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        if (customViewContainer != null) {
            callback?.onCustomViewHidden()
            return
        }

        // 通知原生播放器已显示
        EventBus.getWithDefault("EventPlayerShowNative", Boolean::class.java, null).value = true

        customViewContainer = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
        }
        customViewCallback = callback

        customViewContainer?.addView(view)
        val decorView: View? = window.decorView
        val decor = if (decorView is FrameLayout) {
            decorView
        } else {
            null
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        decor?.addView(customViewContainer)
    }

    /**
     * 选择文件
     */
    private fun launchFileChooser(acceptType: String?) {
        // Uses the given MIME type, or any type when it is null or empty.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            acceptType?.takeIf { it.isNotEmpty() }?.let {
                type = it
            } ?: run {
                type = "*/*"
            }
        }
        val chooser = Intent.createChooser(intent, "File Chooser")
        startActivityForResult(chooser, REQUEST_FILE_CHOOSER)
    }

    /**
     * 拍照
     */
    private fun launchImageCapture() {
        if (!NotificationPermissionRequester.isGranted(this, NotificationPermissionRequester.cameraPermissions())) {
            PermissionSettingsHelper.showPermissionExplanation(
                this,
                NotificationPermissionRequester.cameraPermissions(),
                object : PermissionSettingsHelper.PermissionRequestCallback {
                    override fun confirm() {
                        val permissions = NotificationPermissionRequester.cameraPermissions()
                        PermissionUtils.permission(*permissions).callback { isAllGranted, _, deniedForever, _ ->
                            // 获取权限失败，如果有永久拒绝权限，给予提示，跳转系统设置界面
                            if (isAllGranted) {
                                handlePermissionResult(PERMISSION_REQUEST_CODE_WEB_VIDEO,true)
                            } else if (deniedForever.isNotEmpty()) {
                                ToastHelper.showShortMessage(PermissionSettingsHelper.buildMessage(this@WebActivity,permissions))
                                PermissionUtils.launchAppDetailsSettings()
                                handlePermissionResult(PERMISSION_REQUEST_CODE_WEB_VIDEO,false)
                            }
                            if (!isAllGranted) {
                                filePathCallback?.onReceiveValue(arrayOf())
                                filePathCallback = null
                            }
                        }.request()
                    }
                    override fun onDenied() {
                        filePathCallback?.onReceiveValue(arrayOf())
                        filePathCallback = null
                    }
                }
            )
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The same file name is reused, so an old capture is deleted and an empty file created
        // first; failures here are ignored.
        val file = File(getExternalCacheDir(), "output_image.jpg")

        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: Exception) {
            // ignored
        }

        // From API 24 on, file URIs passed to other apps are rejected, so a FileProvider content
        // URI is used; its authority must match a declared provider.
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        cameraImageUri = uri

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
    }

    /**
     * Video counterpart of launchImageCapture using the mic+camera permission set. The recorder's
     * URI comes back in the result intent, and a missing recorder app is ignored.
     */
    private fun launchVideoCapture() {
        if (!NotificationPermissionRequester.isGranted(this, NotificationPermissionRequester.mediaPermissions())) {
            PermissionSettingsHelper.showPermissionExplanation(
                this,
                NotificationPermissionRequester.mediaPermissions(),
                object : PermissionSettingsHelper.PermissionRequestCallback {
                    override fun confirm() {
                        val permissions = NotificationPermissionRequester.mediaPermissions()
                        PermissionUtils.permission(*permissions).callback { isAllGranted, _, deniedForever, _ ->
                            // 获取权限失败，如果有永久拒绝权限，给予提示，跳转系统设置界面
                            if (isAllGranted) {
                                handlePermissionResult(PERMISSION_REQUEST_CODE_WEB_MEDIA,true)
                            } else if (deniedForever.isNotEmpty()) {
                                ToastHelper.showShortMessage(PermissionSettingsHelper.buildMessage(this@WebActivity,permissions))
                                PermissionUtils.launchAppDetailsSettings()
                                handlePermissionResult(PERMISSION_REQUEST_CODE_WEB_MEDIA,false)
                            }
                            if (!isAllGranted) {
                                filePathCallback?.onReceiveValue(arrayOf())
                                filePathCallback = null
                            }
                        }.request()
                    }
                    override fun onDenied() {
                        filePathCallback?.onReceiveValue(arrayOf())
                        filePathCallback = null
                    }
                }
            )
            return
        }
        try {
            startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO_CAPTURE)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Two-option sheet: option1 takes a photo, option2 picks a file of acceptType, and cancel
     * settles the callback with an empty array. A show that fails with IllegalStateException, as
     * happens once state has been saved, is ignored.
     */
    private fun showImageChooser(acceptType: String?) {
        TwoOptionDialogFragment(
            StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_photo_shoot),
            StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_select_picture)
        ) { option ->
            when (option) {
                "cancel" -> {
                    filePathCallback?.onReceiveValue(arrayOf())
                    filePathCallback = null
                }
                "option1" -> {
                    launchImageCapture()
                }
                "option2" -> {
                    launchFileChooser(acceptType)
                }
            }
        }.apply {
            try {
                show(supportFragmentManager, "TwoOptions")
            } catch (e: IllegalStateException) {
                // ignore
            }
        }
    }

    /**
     * Video counterpart: option1 records, option2 picks a file, and cancel settles the callback
     * empty.
     */
    private fun showVideoChooser(acceptType: String?) {
        TwoOptionDialogFragment(
            StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_take_video),
            StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_select_video)
        ) { option ->
            when (option) {
                "cancel" -> {
                    filePathCallback?.onReceiveValue(arrayOf())
                    filePathCallback = null
                }
                "option1" -> {
                    launchVideoCapture()
                }
                "option2" -> {
                    launchFileChooser(acceptType)
                }
            }
        }.apply {
            try {
                show(supportFragmentManager, "TwoOptions")
            } catch (e: IllegalStateException) {
                // ignore
            }
        }
    }

    /**
     * Stores the WebView callback, then chooses a picker. A single type containing video or image
     * gets the capture-or-pick sheet; audio alone, several types or other types open the generic
     * chooser for any file.
     */
    private fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        types: Array<out String>?
    ) {
        this.filePathCallback = filePathCallback
        if(types!=null) {
            when {
                types.size == 1 && (types[0].contains("video") || types[0].contains("audio") || types[0].contains("image")) -> {
                    if (types[0].contains("video")) {
                        showVideoChooser(types[0])
                    } else if(types[0].contains("image")){
                        showImageChooser(types[0])
                    } else {
                        launchFileChooser(null)
                    }
                }
                else -> {
                    launchFileChooser(null)
                }
            }
        }
    }

    /**
     * Settles filePathCallback once for each picker result and clears it. A cancelled result, or
     * one with no URI, yields an empty array; image capture returns cameraImageUri because the
     * picture was written there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_FILE_CHOOSER -> {
                // 文件选择
                val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
                val result = uri?.let { arrayOf(it) } ?: arrayOf()
                filePathCallback?.onReceiveValue(result)
                filePathCallback = null
            }
            REQUEST_IMAGE_CAPTURE -> {
                // 拍照
                val result = if (resultCode == Activity.RESULT_OK) {
                    cameraImageUri?.let { arrayOf(it) } ?: arrayOf()
                } else {
                    arrayOf()
                }
                filePathCallback?.onReceiveValue(result)
                filePathCallback = null
            }
            REQUEST_VIDEO_CAPTURE -> {
                // 录视频
                val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
                val result = uri?.let { arrayOf(it) } ?: arrayOf()
                filePathCallback?.onReceiveValue(result)
                filePathCallback = null
            }
        }
    }

    /**
     * 重新加载URL地址。
     */
    private fun reloadUrl() {
        innerWebView.loadUrl(url)
    }

    /**
     * Fills the bar with the given colour. Floating windows get 15 dp rounded top corners with
     * square bottom corners; other pages also have the status bar tinted the same colour.
     */
    private fun createRoundedBackground(colorInt: Int): Drawable {
        return GradientDrawable().apply {
            setColor(colorInt)
            shape = GradientDrawable.RECTANGLE
            if(customSizeEnabled) {
                //ActionBar 顶部圆角配置
                cornerRadii = floatArrayOf(
                    15f.dpToPixel(), 15f.dpToPixel(),      // top-left
                    15f.dpToPixel(), 15f.dpToPixel(),      // top-right
                    0f, 0f,       // bottom-right
                    0f, 0f        // bottom-left
                )
            } else {
                BarUtils.setStatusBarColor(this@WebActivity, colorInt)
            }
        }
    }

    /**
     * Drops the routed page-config keys from the query so the page never receives them. If the URL
     * does not split into two parts it is returned unchanged. Surviving items are rejoined with
     * "&" after parts[0] and "?", and if none remain only parts[0] is returned.
     */
    private fun removePageParams(rawUrl: String): String {
        val parts = rawUrl.split(*charArrayOf(), ignoreCase = false, limit = 2)
        if(parts.size == 1) {
            return rawUrl
        }
        return parts[1].split(*charArrayOf()).filter { item ->
            val key = item.split(*charArrayOf(), ignoreCase = false, limit = 2)[0]
            !(key in setOf(
                "hgWebShareBrief",
                "hgWebShareTitle",
                "showProgress",
                "hideTopView",
                "hgWebShareContentUrl",

                "hiddenTitle",
                "forbiddenLeftSlid",
                "hgWebShareImgUrl",
                "hiddenFullButton",
                "showOutlinkMenu",
                "progressColor",
                "showStatusBar",
                "showShareButton",
                "navBarColor"
            ))
        }.map { item ->
            val param = try {
                Logger.debug("WebActivity", item)
                item
            } catch (e: Exception) {
                ""
            }
            Logger.debug("WebActivity", param)
            param
        }.joinToString("&").takeIf {
            it.isNotEmpty()
        }?.let {
            parts[0] + "?" + it
        } ?: parts[0]
    }

    companion object {

        /**
         * Value of showProgress that turns the progress bar on.
         */
        private const val SHOW_PROGRESS_TRUE = 1
        /**
         * Values of hideTopView; only TOP_VIEW_HIDDEN hides the action bar.
         */
        const val TOP_VIEW_SHOW = 0
        const val TOP_VIEW_HIDDEN = 1

        // WebView (getUserMedia) - camera
        private const val PERMISSION_REQUEST_CODE_WEB_VIDEO = 0
        //本地音频
        private const val PERMISSION_REQUEST_CODE_WEB_AUDIO = 3
        // WebView (getUserMedia) - mic+camera
        private const val PERMISSION_REQUEST_CODE_WEB_MEDIA = 4

        /**
         * Request codes that route onActivityResult to the matching picker result.
         */
        private const val REQUEST_FILE_CHOOSER = 1357
        private const val REQUEST_IMAGE_CAPTURE = 2468
        private const val REQUEST_VIDEO_CAPTURE = 2589
    }
}
