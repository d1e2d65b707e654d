package app.route

import android.content.Context
import androidx.lifecycle.Observer
import navigation.PageTransition
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.reflect.ReflectJSBCUtils
import app.util.CommonMethods
import app.log.Logger
import org.json.JSONObject
import app.route2.RouteRegistry
import app.route2.RouteRegistry.Companion.fillPostcard
import app.route2.RouteRegistry.Companion.parseQueryParams
import app.route2.RouteRegistry.Companion.parseTypedQuery
import app.system.ActivityStack

class WebPageRouterInterceptor : RouteInterceptor {
    val TAG= "WebPageRouterInterceptor"
    override fun intercept(
        route: String,
        context: Context,
        params: Map<String, Any?>?
    ): Boolean {
        Logger.logDebugTagged(TAG,"----intercept------")

        if(route.startsWith("http://") || route.startsWith("https://")){
            // The escaped URL is used both for the suffix check and as the page's "url" extra.
            var url = RouteRegistry.escapePercent(route)

            if(handleJsbcLink(context,url)){
                //跳转URL拦截逻辑结束，此处return
                return true
            }

            val postcard: Postcard  = ARouter.getInstance()
                .build("/web/Default")
                .withString("url", url)
            // Query values go in first, so caller params with the same key overwrite them; a parse
            // failure leaves only the caller params.
            val paramsMap = mutableMapOf<String, Any?>()
            // 解析 url 中的参数，解析失败时忽略
            try {
                paramsMap.putAll(url.parseTypedQuery())
            }catch (e:Exception){

            }
            if(!params.isNullOrEmpty()){
                paramsMap.putAll(params)
            }
            postcard.fillPostcard(paramsMap)
            // The transition is read from the merged map; both animation entries must be present
            // because of the !! below.
            val animMap = PageTransition.parse(paramsMap["pageTransition"] as String?, true)
            postcard.withTransition(animMap["enterAnim"]!!, animMap["exitAnim"]!!)
            postcard.navigation(context)
            Logger.logDebugTagged(TAG,"----intercept1234${paramsMap}------")
            return true
        }else if(route.startsWith("web://")){
          var param = route.replace("web://", "")

            if(param.contains("?")){
              var paramsList =  param.split("?")
                var methodName = paramsList[0]
                if(methodName == "closeLast"){
                    ActivityStack.instance.popActivity()
                    return true
                }
                if(methodName == "showWithSign"){
                    val query = param.parseQueryParams()
                    if (query.containsKey("uniqueSign")) {
                        ActivityStack.instance.finishUntilSign(query["uniqueSign"].toString())
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns true for every link ending in "[JSZWSDK]". When logged out (no user info or an empty
     * token), it opens login and waits on configLoaded. The first true value re-reads user info,
     * opens the link if that info is present, and removes the observer; false or null values keep
     * it registered.
     */
    fun handleJsbcLink(context:Context, uri: String):Boolean{
       if(uri.endsWith("[JSZWSDK]")){

            var data = CommonMethods.getUserInfoJson()

            if(data.isNullOrEmpty() || CommonMethods.getToken().length <=0){
                CommonMethods.openLoginPage()
                ConfigCenter.configLoaded.observeForever(object :
                    Observer<Boolean?> {
                    override fun onChanged(value: Boolean?) {
                        value?.let {
                            if (it) {
                                var data = CommonMethods.getUserInfoJson()
                                if (!data.isNullOrEmpty()) {
                                    openJsbcGovernment(context,uri,data)
                                }
                                ConfigCenter.configLoaded.removeObserver(this)
                            }
                        }
                    }
                })

                return true
            }
           openJsbcGovernment(context,uri,data)
            return true
        }

        return false
    }

    /**
     * The suffix is removed and "dh_access_token" is read from the user info JSON. A non-empty
     * token opens goJSBCGovernment with the URL; otherwise goAuthenticate runs. A null or invalid
     * JSON string makes JSONObject throw, and the catch rethrows it to the caller.
     */
    fun openJsbcGovernment(context: Context, uri: String, data:String?) {
        try {
            var url = uri.replace("[JSZWSDK]", "")

            val userInfoObj = JSONObject(data);
            val token = userInfoObj.optString("dh_access_token")
            if (token.length > 0) {
                ReflectJSBCUtils.goJSBCGovernment(context, token, url);
            } else {
                ReflectJSBCUtils.goAuthenticate();
            }
        } catch (t: Throwable) {
            throw t;
        }
    }

}
