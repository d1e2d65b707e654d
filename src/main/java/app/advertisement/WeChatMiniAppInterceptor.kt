package app.advertisement

import account.share.AccountManager
import android.content.Context
import android.net.Uri
import app.log.Logger
import app.route.RouteInterceptor
import app.route2.RouteRegistry.Companion.parseRouteParams

class WeChatMiniAppInterceptor : RouteInterceptor {
    private val tag = "WXMiniAppRouterInterceptor"
    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        val fullParams = HashMap<String, Any?>()
        if (params != null) {
            fullParams.putAll(params)
        }
        var intercepted = false
        Logger.logDebugTagged(tag, "----intercept------" + route)
        if (route.startsWith("weapp://")) {
            val uri = route.replace("weapp://", "")
            val array = uri.split("/", limit = 2).toTypedArray()
            val page = if (array.size == 1) "" else array[1]
            val wxUserName = array[0]
            var wxPage = ""
            try {
                wxPage = Uri.decode(page)
            } catch (e: Exception) {
            }
            reportMiniProgram(wxUserName, wxPage)
            intercepted = true
        } else if (route.startsWith("goWXMini/goWXMini")) {
            Logger.logDebugTagged(tag, "----intercept------" + route)
            val originParams = route.parseRouteParams()
            // Values from the params map win over those parsed from the route string.
            var wxUserName = params?.get("userName")?.toString()
            if (wxUserName == null) wxUserName = originParams.get("userName")?.toString()
            var wxPage = params?.get("path")?.toString()
            if (wxPage == null) wxPage = originParams.get("path")?.toString()
            wxPage = Uri.decode(wxPage ?: "")
            reportMiniProgram(wxUserName, wxPage)
            intercepted = true
        }
        return intercepted
    }

    fun reportMiniProgram(
        wxUserName: String?,
        wxPage: String? = "",
        miniProgramType: Int = 0
    ) {
        // Null values become empty strings and the type is sent as text, with the keys in the
        // order written here.
        val params = linkedMapOf(
            "wxUserName" to (wxUserName ?: ""),
            "wxPage" to (wxPage ?: ""),
            "miniProgramType" to miniProgramType.toString()
        )
        AccountManager.setLoginParams("WeChat", params)
    }
}
