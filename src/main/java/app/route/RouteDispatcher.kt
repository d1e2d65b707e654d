package app.route

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ShareRequest
import com.zenbefen.android.lib_base.base.BaseApplication
import app.util.CommonMethods
import app.util.DelayedTask
import livedata.bus.EventBus
import app.log.Logger
import app.route2.RouteRegistry
import app.route2.RouteRegistry.Companion.parseQueryDecoded
import app.route2.RouteRegistry.Companion.parseQueryParams
import navigation.SchemeNavigator
import com.idlefish.flutterboost.FlutterBoost
import app.system.JsonUtils
import java.net.URLDecoder

class RouteDispatcher() : RouteInterceptor {


    /**
     * Branch order matters: "news#", "news?" and a bare "news" are separate cases, checked in that
     * order.
     */
    override fun intercept(
        route: String,
        context: Context,
        params: Map<String, Any?>?
    ): Boolean {
        Logger.logDebugTagged("DFDFD",route)

        var matched = true

        //关闭drawerlayout
        if(route == "closeDrawer"){
            closeDrawer()
        }else{
            //切换tabbar
            if(route.startsWith("selectTabBar?") || route.startsWith("hmas://selectTabBar")){
                // The whole route, query included, is passed on so selectTabBar can parse it.
                selectTabBar(route, params)
            }else if(route.startsWith("goLogin?")){// 面板登录跳转登录页
                // The link is URL-decoded in place, so the login page and SchemeNavigator both get
                // the decoded form, and a null link becomes "".
                val paramsMap = route.parseQueryParams().toMutableMap()
                if(paramsMap.containsKey("link")){
                    var value = paramsMap?.get("link")
                    value = if (value==null) ""  else URLDecoder.decode(value.toString())
                    paramsMap?.put("link",value)
                }

                var link =  paramsMap?.get("link")?.toString() ?: ""
                // A blank token counts as logged out; with a link, the whole decoded map goes to
                // the login page, otherwise login opens with no arguments.
                if(CommonMethods.getToken().isBlank()){
                    if (link.isNullOrEmpty())
                    {
                        CommonMethods.openLoginPage()  // 调用登录接口
                    }else{//有link
                      CommonMethods.openLoginPage(paramsMap)
                    }
                }else{//已登录
                    // Already logged in: the link is opened directly, which also happens when link
                    // is "".
                    SchemeNavigator.open(link,context)
                }


            }else if(route.startsWith("news#")|| route.startsWith("vod#")|| route.startsWith("tuji#")|| route.startsWith("special#")){// 形如 news#id
              // Example: "news#123" splits into ["news", "123"], giving openHmasUrl(context,
              // "news", "123", "news#123").
              var parts =  route.split("#")
              openHmasUrl(context,parts[0],parts[1],route)
            }
            else if(route.startsWith("news?") || route.startsWith("vod?") || route.startsWith("tuji?") || route.startsWith("special?")){// 形如 news?id=xxx
                var parts =  route.split("?")
                // Example: "vod?x=1&id=42&y=2" gives "id=42&y=2" after "id=", then "42" before
                // "&".
                val id = parts[1].substringAfter("id=").substringBefore("&")
                openHmasUrl(context,parts[0],id,route)
            }else if(route == "news" || route == "vod" || route == "tuji" || route == "special"){// 参数 id 在 params 中
                // The id is taken from params["id"], then from the "id" of the
                // hmas_page_custom_parameter map, then from its "content_id"; it stays "" if none
                // is found.
                var id = ""
                if (params != null) {
                params?.get("id")?.let {
                    id = it.toString()
                }
                    if (TextUtils.isEmpty(id) && params?.get("hmas_page_custom_parameter") is Map<*, *>){
                        val mapParam = params.get("hmas_page_custom_parameter") as Map<*, *>
                        mapParam?.get("id")?.let {
                            id = it.toString()
                            Logger.logDebug("Kai------id------>"+id)

                        }
                        if (TextUtils.isEmpty(id)){
                            mapParam?.get("content_id")?.let {
                                id = it.toString()
                                Logger.logDebug("Kai-------content_id----->"+id)
                            }
                        }
                    }
                }
                Logger.logDebug("Kai------------>"+id)
                openHmasUrl(context,route,id,route)
            }
            else if(route.startsWith("goShare")){ //分享
                // The other share fields come from the percent-escaped, decoded query, but posters
                // is cut from the raw route.
                var paramsMap = RouteRegistry.escapePercent(route).parseQueryDecoded()
                val posters = try {
                    var value = ""
                    if (route.contains("posters=")){
                    // Example: "goShare?posters=%5B%22a%22%5D&x=1" gives "%5B%22a%22%5D", which
                    // decodes to the JSON array ["a"]; if posters is missing, empty or fails to
                    // parse, the result is null.
                    value= route.split("posters=")[1].substringBefore("&")
                    }
                    if(value.isNotEmpty()  ){
                      Gson().fromJson<List<String>>(URLDecoder.decode(value),object : TypeToken<ArrayList<String>>() {}.type)
                    }else null
                }catch (e:Exception){
                  null
                }
                val activity = FlutterBoost.instance().currentActivity()
                // The request becomes a mutable map so the four id fields below, which
                // ShareRequest does not take, can be added; each missing value becomes "".
                val shareModel=
                    ShareRequest(
                        shareTitle = (paramsMap["title"]?.toString()?:""),
                        shareLink = (paramsMap["content_url"]?.toString()?:""),
                        shareImageURL = (paramsMap["pic_url"]?.toString()?:""),
                        shareBrief = (paramsMap["content"]?.toString()?:""),
                        posters = posters
                    ).toMap().toMutableMap()
                shareModel["related_id"] = (paramsMap["related_id"]?.toString()?:"")
                shareModel["module_id"] = (paramsMap["module_id"]?.toString()?:"")
                shareModel["site_id"] = (paramsMap["site_id"]?.toString()?:"")
                shareModel["origin_site_id"] = (paramsMap["origin_site_id"]?.toString()?:"")

                CommonMethods.openSharePage(activity, shareModel)
              }else if(route.startsWith("goComment")){//评论
                var parameters = RouteRegistry.escapePercent(route).parseQueryDecoded()
                // The query key "module_Id" is read into "moduleId"; iscreate defaults to "0".
                val commentParams=
                    mapOf("id" to (parameters["id"]?.toString()?:""),
                        "title" to (parameters["title"]?.toString()?:""),
                        "moduleId" to (parameters["module_Id"]?.toString()?:""),
                        "iscreate" to (parameters["iscreate"]?.toString()?:"0"),
                    )
                val parentActivity = FlutterBoost.instance().currentActivity()
                // Only id, title and moduleId are serialized into one JSON string under
                // "commentParams"; iscreate just chooses the page.
                val pageParams = mapOf<String, Any>(
                    "commentParams" to JsonUtils.toJson(
                        mapOf(
                            "id" to commentParams["id"],
                            "title" to commentParams["title"],
                            "moduleId" to commentParams["moduleId"]
                        )
                    )
                )
                // "1" opens the input page; any other value, the default included, opens the
                // comment page.
                if (commentParams["iscreate"] == "1"){
                    CommonMethods.openCommentInputPage(parentActivity, pageParams.toMutableMap())
                }else{
                    CommonMethods.openCommentPage(parentActivity, pageParams.toMutableMap())
                }
            }else if (route.startsWith("popRoot")){
                BaseApplication.instance().backToHomeActivity()
            }else{
                // The only case that reports the route as unhandled.
                matched = false
            }
        }
        return matched
    }

    /**
     * The sign is resolved in this order: the query's "sign", then the query's "index" if it is an
     * Int (looked up in ConfigCenter.pageInfos), then the hmas_page_custom_parameter map in
     * pageParameter, which also replaces all query parameters. Whenever an index is used, it is
     * swapped for "sign" in parameters.
     */
    fun selectTabBar(url: String, pageParameter : Map<String, Any?>?){
        val  parameters = url.parseQueryDecoded().toMutableMap()
        var sign : String?= null
        if(parameters.containsKey("sign")){
            sign = parameters["sign"].toString()
        }else if(parameters.containsKey("index") && (parameters["index"] is Int)){
            sign = ConfigCenter.pageInfos[(parameters["index"]) as Int].sign
            parameters.put("sign",sign)
            parameters.remove("index")
        }else{
            val paramsMap = pageParameter?.toMutableMap()
            if(paramsMap != null){
                parameters.clear()
                // If the custom parameter is missing or not a map, parameters is left empty.
                parameters.putAll(paramsMap["hmas_page_custom_parameter"] as? Map<String, Any> ?: emptyMap())
                sign = (paramsMap["hmas_page_custom_parameter"] as? Map<String, Any?>)?.get("sign") as String?
                if(sign.isNullOrEmpty()){
                    // With no sign and no Int index, the method returns without posting anything.
                    val index =  (paramsMap["hmas_page_custom_parameter"] as? Map<String, Any?>)?.get("index") as? Int ?: return
                    val pageInfoList =ConfigCenter.pageInfos
                    sign =  pageInfoList[index].sign
                    parameters.put("sign",pageInfoList[index].sign)
                    parameters.remove("index")
                }
            }
        }

        // A null or blank sign posts no event.
        if(sign != null && !sign!!.isBlank()){
            EventBus.getWithDefault("EventNavigationHomeTabBySign",
                Map::class.java, null).postValue(mapOf("sign" to sign,"params" to parameters))
            // The send to Flutter runs 400 ms after the tab event, and only when a nested
            // selection key is present.
            if(parameters.containsKey("selectIndex") || parameters.containsKey("selectSign")){
                DelayedTask().schedule({
                    FlutterBoost.instance().sendEventToFlutter("sendParamsToFlutter",parameters)
                },400)
            }
        }
    }
    /**
     * 拼接 hmas 跳转地址并打开
     */
    fun openHmasUrl(context:Context,url:String,id:String,realUrl:String,param:MutableMap<String,String>? = null){
        // History is recorded with the original route (realUrl) before navigating.
        CommonMethods.reportBrowserHistory(realUrl, id, url, param)
        // Each extra entry is appended as "&key=value" without encoding, e.g. {a=1, b=2} gives
        // "&a=1&b=2".
        val params = if (param == null) "" else {
            param?.entries?.joinToString("") { "&${it.key}=${it.value}" }
        }

        val path = (if(url.startsWith("hmas://")) url.replace("hmas://", "") else url)
        val uri = "hmas://${path}" +
        "/${
            (CommonMethods.getPageName(path))
        }?id=${id}${params}"
        SchemeNavigator.open(uri,context)
    }
    fun closeDrawer() {
        // Receivers of "EventCloseDrawer" get true.
        EventBus.getWithDefault("EventCloseDrawer", Boolean::class.java, null).postValue(true)
    }

}
