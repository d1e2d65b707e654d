/*
 * Runs as one step of a launcher interceptor chain and shows a privacy-policy dialog inside the
 * chain's container view before the chain goes on. intercept clears the container and fills three
 * fields (policy HTML from the config, version code, navigation bar height). It then posts
 * showPolicyView, which reads those fields, so intercept must run first. Agreeing writes the
 * version code through HeaderManager, proceeds with the same chain arguments and then marks the
 * privacy policy accepted. Closing finishes activities through the application and never proceeds,
 * so later interceptors do not run on that path.
 */
package app.interceptors

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.datasource.HeaderManager
import launcher.Interceptor
import launcher.LauncherRequest as InterceptorChain
import app.databinding.PrivacyDialogBinding
import request.Request
import app.lifecycle.AppLifecycleHelper
import app.log.Logger
import navigation.SchemeNavigator
import app.system.SystemUtil
import app.system.dpToPixel
import app.util.AppUtils
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_base.base.BaseApplication

class PrivacyPolicyInterceptor : Interceptor {
    private val tag = "PrivacyPolicyInterceptor"
    /**
     * Set in intercept and read in trackVersionAndProceed; reading it before intercept has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var versionCode: String
    /**
     * Holds HTML from the main config, or an empty string when the config or its field is null.
     */
    private lateinit var privacyPolicy: String
    /**
     * Pixel height added to the dialog's bottom padding in showPolicyView.
     */
    private var navigationBarHeight = 0
    override fun intercept(
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        val group = currentInterceptor.container
        val context = group.context
        // Drops whatever earlier steps left in the container, so the dialog root becomes its only
        // child.
        group.removeAllViews()
        navigationBarHeight = SystemUtil.getNavigationBarHeight(context)
        val mainJson: MainJsonModel? = ConfigCenter.mainJson
        // With no config the WebView still loads, but only the style block and viewport tag.
        privacyPolicy = mainJson?.privacyPolicy ?: ""

        versionCode = AppUtils.getVersionCode(context)
        Logger.logWarnTagged(
            tag,
            "---privacyPolicy: +${privacyPolicy}\n---versionCode: +${versionCode}" + "-"
        )
        postShowPolicy(currentInterceptor, interceptors, index)
    }

    private fun postShowPolicy(
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        val group = currentInterceptor.container
        val context = group.context
        // Builds the dialog in a later run of the container's message queue rather than inside
        // intercept itself.
        group.post(Runnable {
            showPolicyView(
                context,
                this@PrivacyPolicyInterceptor,
                group,
                currentInterceptor,
                interceptors,
                index
            )
        })
    }

    /**
     * The interceptor parameter is the same instance as this; it is used for loadPolicyHtml.
     */
    private fun showPolicyView(
        context: Context,
        interceptor: PrivacyPolicyInterceptor,
        group: ViewGroup,
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        val dialogView = DataBindingUtil.inflate<PrivacyDialogBinding>(
            LayoutInflater.from(context), R.layout.home_privacypolicy, null,
            false
        )
        val webSetting: WebSettings = dialogView.privacyWebView.getSettings()
        dialogView.privacyWebView.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
        dialogView.privacyWebView.isHorizontalScrollBarEnabled = false //水平不显示小方块
        dialogView.privacyWebView.isVerticalScrollBarEnabled = false //垂直不显示小方块
        webSetting.setSupportMultipleWindows(false) //WebView的支持多窗口
        webSetting.setLoadWithOverviewMode(true)
        webSetting.setDisplayZoomControls(false) //隐藏缩放控件
        webSetting.javaScriptCanOpenWindowsAutomatically = false //自动打开窗口
        webSetting.javaScriptEnabled = true //是否启用执行Javascript脚本
        webSetting.savePassword = false //禁用保存密码
        webSetting.allowFileAccess = true //允许访问文件
        webSetting.allowFileAccessFromFileURLs = false //允许通过file url加载的Javascript可以访问其他的源
        webSetting.allowUniversalAccessFromFileURLs = false
        // Every link the page tries to open goes to SchemeNavigator with the application instance.
        // Returning true stops the WebView from loading it itself, and an empty URL is swallowed
        // without navigating.
        dialogView.privacyWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (TextUtils.isEmpty(url)) {
                    return true
                }
                SchemeNavigator.navigate(
                    url,
                    BaseApplication.getInstance()
                )
                return true
            }
        }
        interceptor.loadPolicyHtml(dialogView.privacyWebView, privacyPolicy)
        // The cast throws ClassCastException if the container's context is not a LifecycleOwner.
        dialogView.lifecycleOwner = context as LifecycleOwner
        val bg = GradientDrawable()
        bg.setColor(Color.WHITE)
        bg.shape = GradientDrawable.RECTANGLE
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the top corners are rounded by 20 dp, and the bottom edge stays
        // square.
        bg.cornerRadii = floatArrayOf(
            20f.dpToPixel(), 20f.dpToPixel(), 20f.dpToPixel(),
            20f.dpToPixel(), 0f, 0f, 0f, 0f
        )
        dialogView.mainContent.background = bg
        // The bottom padding is the navigation bar height plus 8 dp, which keeps the buttons above
        // the bar.
        dialogView.mainContent.setPadding(
            25.dpToPixel().toInt(), 24.dpToPixel().toInt(), 25.dpToPixel().toInt(),
            navigationBarHeight + 8.dpToPixel().toInt()
        )
        group.addView(
            dialogView.root, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The listener passes the clicked view along so onAgreeClicked can detach this listener.
        dialogView.confirmButton.setOnClickListener { v: View? ->
            onAgreeClicked(
                group, this, currentInterceptor,
                interceptors, index, v
            )
        }
        dialogView.closeButton.setOnClickListener { v: View ->
            onCancelClicked(
                group,
                v
            )
        }
    }

    private fun onAgreeClicked(
        group: ViewGroup,
        interceptor: PrivacyPolicyInterceptor,
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
        view: View?,
    ) {
        // A second tap before the chain moves on must not proceed again.
        view?.setOnClickListener(null)
        // Proceeding is posted so that the chain moves on after the click dispatch has returned.
        group.post {
            trackVersionAndProceed(
                interceptor,
                currentInterceptor,
                interceptors,
                index
            )
        }
    }

    private fun trackVersionAndProceed(
        interceptor: PrivacyPolicyInterceptor,
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        // Stores the version code captured in intercept under the key "version_code".
        HeaderManager.write(
            Request(
                "version_code", storeValue = interceptor.versionCode
            )
        )
        // The accepted flag is set only after proceed returns.
        interceptor.proceed(currentInterceptor, interceptors, index)
        AppLifecycleHelper.markPrivacyAccepted()
    }

    private fun onCancelClicked(group: ViewGroup, view: View) {
        // Deferred through the container's queue, like the agree path.
        group.post { this.closeApp() }
    }

    private fun closeApp() {
        BaseApplication.getInstance().finishAllSecondActivity()
    }

    private fun loadPolicyHtml(webView: WebView, privacyPolicy: String) {
        // Prepends CSS to the policy HTML. Paragraphs get 15px text with a 24px line height, grey
        // colour and justified alignment. Links are blue and not underlined.
        val styledPolicy = "" +
                "<style>" +
                "p{" +
                "font-size:15px;" +
                " line-height: 24px; !important;" +
                " color:#666666;" +
                "text-align: justify;" +
                "}" +
                "a{" +
                "color:#0A82FF!important;" +
                " text-decoration:none" +
                "}" +
                "</style>" +
                privacyPolicy
        webView.loadDataWithBaseURL(null, buildViewportHtml(styledPolicy), "text/html", "utf-8", null)
    }

    private fun buildViewportHtml(html: String): String {
        // The screen width in pixels is multiplied by the application's density and rounded. For
        // example, 1080 px at density 3.0 gives 1080 * 3.0 + 0.5 = 3240.5, which truncates to
        // 3240.
        val viewportWidth =
            (Resources.getSystem().displayMetrics.widthPixels * BaseApplication.getInstance()
                .getResources().getDisplayMetrics().density + 0.5f).toInt()
        // The viewport locks initial, minimum and maximum scale to 1 and turns off user zoom.
        return "<meta name=\"viewport\" " +
                "content=\"width=" + viewportWidth + ",initial-scale=1,maximum-scale=1," +
                "minimum-scale=1,user-scalable=no,viewport-fit=cover\">" + html
    }
}
