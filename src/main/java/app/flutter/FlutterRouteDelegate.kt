/*
 * Decides how FlutterBoost page pushes open. For Flutter pages it reads transition and
 * transparency hints and first lets SchemeNavigator try the outlink. Otherwise it starts a
 * transparent or default FlutterBoost activity on a cached engine with matching animations. Native
 * pushes turn the outlink, page name or sign into a route for SchemeNavigator. Both paths mutate
 * the arguments map taken from the options.
 */
package app.flutter

import android.text.TextUtils
import app.log.Logger
import app.route2.RouteRegistry
import app.util.CommonMethods
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import navigation.SchemeNavigator
import navigation.PageTransition

/**
 * transparentClazz serves float-presented or transparent pages; defaultClazz serves every other
 * Flutter page.
 */
class FlutterRouteDelegate(
    private val transparentClazz: Class<out FlutterBoostActivity>,
    private val defaultClazz: Class<out FlutterBoostActivity>,
) : FlutterBoostDelegate {

    private val tag = "HogeRouteDelegate"

    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {

        Logger.logDebugTagged(tag, "pushFlutterRoute:" + options.pageName())

        val arguments = options.arguments() ?: HashMap<String, Any>()
        var pageTransition: String? = null

        var isTransparent = false
        @Suppress("UNCHECKED_CAST")
        val params = if (arguments["hmas_page_custom_parameter"] is Map<*, *>) {
            arguments["hmas_page_custom_parameter"] as Map<*, *>

        } else {
            HashMap<String, Any>()
        }
        // Transparency turns on only when pageTransparent equals the string "1".
        pageTransition = params["pageTransition"] as String?
        isTransparent = (params["pageTransparent"] as String?) == "1"
        val outlink = arguments["hmas_page_outlink"] as String?
        if (null != outlink) {
            //outlink 优先：未指定转场时从链接中解析。
            if (TextUtils.isEmpty(pageTransition)) {
                // Outlink hints apply only when no transition was given, and they then replace
                // transparency too. For example, a custom pageTransparent of "1" combined with an
                // outlink lacking that key ends up false.
                val parse = RouteRegistry.run { outlink.parseTypedQuery() }
                pageTransition = parse["pageTransition"] as String?
                isTransparent = (parse["pageTransparent"] as String?) == "1"
            }
            //尝试解析路由
            val hmasPageOutlink = arguments["hmas_page_outlink"]
            val hmasPageSign = arguments["hmas_page_sign"]
            // SchemeNavigator receives the arguments without outlink and sign but with the
            // options' opaque flag, request code and unique id.
            arguments.remove("hmas_page_outlink")
            arguments.remove("hmas_page_sign")
            arguments["options_opaque"] = options.opaque()
            arguments["options_requestCode"] = options.requestCode()
            arguments["options_uniqueId"] = options.uniqueId()
            if (SchemeNavigator.tryNavigate(
                    outlink,
                    FlutterBoost.instance().currentActivity(),
                    arguments
                )
            ) {
                return
            }

            //未能尝试解析路由链接，尝试使用现有方式。
            try {
                // The fallback restores both keys and copies the text after the first '#' into id
                // and content_id, so "x#42#y" gives "42". Without a '#', the index throws, the
                // exception is swallowed, and the custom parameter stays unchanged.
                arguments["hmas_page_outlink"] = hmasPageOutlink
                arguments["hmas_page_sign"] = hmasPageSign
                val param = params.toMutableMap()
                param["id"] = outlink.split("#")[1]
                param["content_id"] = outlink.split("#")[1]
                arguments["hmas_page_custom_parameter"] = param
            } catch (e: Exception) {
            }
        }
        val targetActivity =
            if ((pageTransition == PageTransition.presentFloat.name) or isTransparent) transparentClazz else defaultClazz
        // The engine outlives each activity because it is not destroyed with it.
        val intent =
            FlutterBoostActivity.CachedEngineIntentBuilder(targetActivity)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent).destroyEngineWithActivity(false)
                .uniqueId(options.uniqueId())
                .url(options.pageName())
                .urlParams(arguments).build(FlutterBoost.instance().currentActivity())
        val currentActivity = FlutterBoost.instance().currentActivity()
        currentActivity.startActivity(intent)
        //打开动画
        val animations: Map<String, Int> = PageTransition.getAnimations(pageTransition, true)
        // Both enterAnim and exitAnim must be present in the map, or the !! throws.
        currentActivity.overridePendingTransition(
            animations["enterAnim"]!!,
            animations["exitAnim"]!!,
        )

    }

    override fun pushNativeRoute(options: FlutterBoostRouteOptions) {

        Logger.logDebugTagged(tag, "pushNativeRoute: $options")

        val arguments = options.arguments() ?: HashMap<String, Any>()
        var outlink = arguments["hmas_page_outlink"] as String?
        val sign = arguments["hmas_page_sign"] as String? ?: ""
        //尝试解析路由
        if (outlink == null || (outlink.isEmpty() && options.pageName().isNotEmpty())) {
            // The page name builds the route when the outlink is missing, or when it is empty
            // while a page name exists.
            outlink = RouteRegistry.buildRoute(options.pageName(), sign)
        }
        arguments.remove("hmas_page_outlink")
        arguments.remove("hmas_page_sign")
        // If that is still empty, a route is built from the page name that CommonMethods derives
        // from the sign.
        val destinationAddress = if (outlink.isNullOrEmpty()) {
            //降级处理
            RouteRegistry.buildRoute(
                CommonMethods.getPageName(sign),
                sign
            )
        } else {
            outlink
        }
        // The returned flag is discarded, and no other fallback follows.
        SchemeNavigator.tryNavigate(
            destinationAddress,
            FlutterBoost.instance().currentActivity(),
            arguments
        )
    }
}
