/*
 * Bridges JavaScript page calls into native code: most exposed methods log, then hand a method
 * name and a JSON string to DravoNorFunctionUtil.callHooExpandMethod and pass the reply string
 * from an AIDL callback stub back to the page's JSCallback. Three flows need runtime permissions:
 * location, phone call, and camera or storage. Each stores its JSCallback in a field (and, for
 * calls, the number), shows an explanation dialog, then requests the permission with its own
 * request code. onRequestPermissionsResult picks the stored callback by that code and either
 * resumes the forwarded call or reports denial, so each field must be set before its request is
 * made. A few methods answer synchronously from CommonMethods, and one shows a bottom popup for
 * choosing a navigation app.
 */
package com.zenbefen.android.comp_dravonor

import android.app.Activity
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.HooAidlCallback
import com.zenbefen.hoosdk.framework.HooExpandModule
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import app.dravonor.DravoNorFunctionUtil
import io.dcloud.common.core.permission.PermissionControler
import app.log.Logger
import org.json.JSONException
import permission.NotificationPermissionRequester
import permission.PermissionSettingsHelper
import app.util.CommonMethods

class HmasModuleImpl : HooExpandModule() {
    /**
     * Holds the callback of the latest hmasMakeCall and is read by request code 5; a later call
     * replaces it, so only the newest caller hears a permission result.
     */
    private var callPhoneCallBack: JSCallback? = null
    /**
     * Set on every getAppLocationInfoCallback, even when permission is already held, and read by
     * request code 2.
     */
    private var locationCallBack: JSCallback? = null

    /**
     * Set only when getAppPermission actually has to prompt; request codes 0 and 1 share it and
     * answer "1" or "0" rather than JSON.
     */
    private var permissionCallBack: JSCallback? = null
    private val TAG = "HmasModuleImpl"
    /**
     * Starts empty and is written by hmasMakeCall before its permission check, so the code 5
     * branch can still reach the number after the system prompt.
     */
    private var pendingPhoneNumber: String = ""


    @JSMethod(uiThread = true)
    override fun createShortCut(jsonArray: String?) {
        Logger.log(TAG, "createShortCut")
        // The context is cast to Activity, which throws if the host context is not one; a null
        // jsonArray reaches the util as the text "null", because Kotlin's toString on a null
        // receiver yields that.
        DravoNorFunctionUtil.createShortcut(mWXSDKInstance.context as Activity, jsonArray.toString())
    }

    @JSMethod(uiThread = false)
    fun getAppLocationInfoCallback(callback: JSCallback) {
        Logger.log(TAG, "getAppLocationInfoCallback")
        locationCallBack = callback
        // Without location permission the page waits on the dialog: confirm starts the system
        // request with code 2, whose outcome arrives in onRequestPermissionsResult, while onDenied
        // answers "{}" at once.
        if (!NotificationPermissionRequester.hasPermissions(
                mUniSDKInstance.context,
                NotificationPermissionRequester.locationPermissions()
            )
        ) {
            PermissionSettingsHelper.showPermissionExplanation(mUniSDKInstance.context,
                NotificationPermissionRequester.locationPermissions(),
                object : PermissionSettingsHelper.PermissionRequestCallback {
                    override fun confirm() {
                        PermissionControler.requestPermissions(
                            mUniSDKInstance.context as Activity,
                            NotificationPermissionRequester.locationPermissions(),
                            2
                        )
                    }

                    override fun onDenied() {
                        callback.invoke("{}")
                    }
                })
        } else {
            // With permission already held, the query goes straight to the bridge and its reply
            // string passes through unchanged.
            DravoNorFunctionUtil.callHooExpandMethod("getAppLocationInfoCallback",
                "{}", object : HooAidlCallback.Stub() {
                    override fun callback(params: String?) {
                        callback.invoke(params)
                    }
                })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The codes match those this class passes to PermissionControler.requestPermissions: 5 for
        // calls, 2 for location, and 0 or 1 from getAppPermission; any other code falls through
        // with no reply.
        when (requestCode) {
            5 -> {
                val callBack = callPhoneCallBack ?: return
                // Only the last result decides
                var done = false
                // For example, [GRANTED, DENIED] leaves done false and [DENIED, GRANTED] leaves it
                // true; an empty array leaves it false, so the page gets "{}".
                for (result in grantResults!!) {
                    done = result == PackageManager.PERMISSION_GRANTED
                }
                if (done) {
                    try {
                        // The number is the one stored by the latest hmasMakeCall, which a newer
                        // call overwrites before this result arrives.
                        DravoNorFunctionUtil.callHooExpandMethod("hmasMakeCall", pendingPhoneNumber, object: HooAidlCallback.Stub() {
                            override fun callback(params: String?) {
                                callBack.invoke(params)
                            }
                        })
                    } catch (e: Exception) {
                    }
                } else {
                    // Denial sends an empty JSON object, the same reply onDenied in hmasMakeCall
                    // gives.
                    callBack.invoke("{}")
                }

            }
            2 -> {
                val callBack = locationCallBack ?: return
                // Only the last result decides
                var done = false
                // Same last-result rule as code 5; a single GRANTED result resumes the location
                // query with the stored callback.
                for (result in grantResults!!) {
                    done = result == PackageManager.PERMISSION_GRANTED
                }
                if (done) {
                    try {
                        DravoNorFunctionUtil.callHooExpandMethod("getAppLocationInfoCallback",
                            "{}", object: HooAidlCallback.Stub() {
                                override fun callback(params: String?) {
                                    callBack.invoke(params)
                                }
                            })
                    } catch (e: Exception) {
                    }

                } else {
                    callBack.invoke("{}")
                }
            }
            0,1 -> {
                val callBack = permissionCallBack ?: return
                // Every result must be granted; the first denial decides
                var done = false
                // A null or empty grantResults leaves done false, so the page gets "0"; [GRANTED,
                // GRANTED] gives "1", while [GRANTED, DENIED] stops at the second entry and gives
                // "0".
                if (grantResults != null) {
                    for (result in grantResults) {
                        done = result == PackageManager.PERMISSION_GRANTED
                        if (!done) break
                    }
                }
                if (done) {
                    callBack.invoke("1")
                } else {
                    callBack.invoke("0")
                }
            }
        }
    }

    @JSMethod(uiThread = false)
    fun getAppPermission(data: JSONObject, callback: JSCallback?) {
        // fastjson's getString yields null for a missing key, and TextUtils.isEmpty treats null
        // and "" alike, so both become "", which matches none of the types below.
        val type = if(!TextUtils.isEmpty(data.getString("type"))) data.getString("type")!! else ""
        var permissions : Array<String>? = null
        var requestCode = 1
        // These are separate ifs, but the type strings all differ, so at most one assigns; only
        // Camera uses code 0, and every storage variant uses code 1.
        if(TextUtils.equals("Camera",type)){
            permissions = NotificationPermissionRequester.cameraPermissions()
            requestCode = 0
        }

        if(TextUtils.equals("Storage",type)){
            permissions = NotificationPermissionRequester.storagePermissions()
            requestCode = 1
        }
        if(TextUtils.equals("Video_Storage",type)){
            permissions = NotificationPermissionRequester.videoStoragePermissions()
            requestCode = 1
        }
        // Image_Storage asks for the same permission set as Storage.
        if(TextUtils.equals("Image_Storage",type)){
            permissions = NotificationPermissionRequester.storagePermissions()
            requestCode = 1
        }
        // A type with no permission set, such as "" or an unlisted name, answers "1" without any
        // prompt.
        if (permissions.isNullOrEmpty()) {
            callback?.invoke("1")
            return
        }
        // This runs before the grant check, so a non-Activity context answers "0" even when the
        // permissions are already held.
        if (mUniSDKInstance.context !is Activity) {
            callback?.invoke("0")
            return
        }
        val ok =
            NotificationPermissionRequester.hasPermissions(mUniSDKInstance.context, permissions)
        if (ok) {
            callback?.invoke("1")
            return
        }
        // Stored only after both early answers, so a request that returns at once leaves any
        // earlier pending callback in place.
        permissionCallBack = callback
        PermissionSettingsHelper.showPermissionExplanation(mUniSDKInstance.context,
            permissions,
            object : PermissionSettingsHelper.PermissionRequestCallback {
                // confirm here means the helper dialog was accepted; the system prompt is then
                // shown and its outcome arrives in onRequestPermissionsResult.
                override fun confirm() {
                    // requestCode is 0 for Camera and 1 otherwise; both land in the shared 0,1
                    // branch of onRequestPermissionsResult.
                    PermissionControler.requestPermissions(mUniSDKInstance.context as Activity, permissions, requestCode)
                }

                override fun onDenied() {
                    callback?.invoke("0")
                }
            })
    }

    @JSMethod(uiThread = false)
    override fun getAppSystemInfo(): String {
        Logger.log(TAG, "getAppSystemInfo")
        // Returns its value directly as the JS call's result; no callback is involved.
        return CommonMethods.getAppInfoJson()
    }

    @JSMethod(uiThread = false)
    fun getFontPath(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "getFontPath")
        DravoNorFunctionUtil.callHooExpandMethod("getFontPath", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = false)
    override fun getHostInfo(data: JSONObject?): String {
        Logger.log(TAG, "getHostInfo: $data")
        // Adds only logging; the result comes from the base class.
        return super.getHostInfo(data)
    }

    @JSMethod(uiThread = false)
    override fun getMobile(callback: JSCallback) {
        Logger.log(TAG, "getMobile")
        // Sends an empty JSON object as arguments, and the reply reaches the page unchanged.
        DravoNorFunctionUtil.callHooExpandMethod("getMobile", "{}", object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = false)
    override fun getRequestHeader(): String {
        Logger.log(TAG, "getRequestHeader")
        return CommonMethods.getFrameworkInfo()
    }

    @JSMethod(uiThread = false)
    override fun getUserInfo(data: JSONObject, callback: JSCallback) {
        Logger.log(TAG, "getUserInfo")
        // fastjson's toJSONString gives the same JSON text that the other forwarders get from
        // toString on a fastjson JSONObject.
        DravoNorFunctionUtil.callHooExpandMethod("getUserInfo", data.toJSONString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback.invoke(params)
            }
        })
    }

    /**
     * Runs on the UI thread per its annotation; the bridge call follows the same pass-through
     * pattern as the background-thread forwarders.
     */
    @JSMethod(uiThread = true)
    fun hmasCancelCollect(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "hmasCancelCollect")
        DravoNorFunctionUtil.callHooExpandMethod("hmasCancelCollect", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = true)
    fun hmasCancelLikes(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "hmasCancelLikes")
        DravoNorFunctionUtil.callHooExpandMethod("hmasCancelLikes", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = true)
    fun hmasCollect(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "hmasCollect")
        DravoNorFunctionUtil.callHooExpandMethod("hmasCollect", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = false)
    fun hmasGetAppConfig(data: JSONObject): String {
        Logger.log(TAG, "hmasGetAppConfig")
        // Answers synchronously with whatever CommonMethods builds from the passed object.
        return CommonMethods.getAppConfig(data)
    }

    @JSMethod(uiThread = true)
    fun hmasLikes(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "hmasLikes")
        DravoNorFunctionUtil.callHooExpandMethod("hmasLikes", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = true)
    fun hmasMakeCall(tel: String, callback: JSCallback) {
        Logger.log(TAG, "hmasMakeCall$tel")
        // Number and callback are saved before the permission check so the code 5 branch can
        // finish the call once the system prompt returns.
        pendingPhoneNumber = tel
        callPhoneCallBack = callback
        if (!NotificationPermissionRequester.hasPermissions(
                mUniSDKInstance.context,
                NotificationPermissionRequester.phonePermissions()
            )
        ) {
            // confirm requests with code 5, which routes to the branch that reads
            // pendingPhoneNumber; onDenied answers "{}" directly.
            PermissionSettingsHelper.showPermissionExplanation(mUniSDKInstance.context,
                NotificationPermissionRequester.phonePermissions(),
                object : PermissionSettingsHelper.PermissionRequestCallback {
                    override fun confirm() {
                        PermissionControler.requestPermissions(
                            mUniSDKInstance.context as Activity,
                            NotificationPermissionRequester.callPermissions(),
                            5
                        )
                    }

                    override fun onDenied() {
                        callback.invoke("{}")
                    }
                })
        } else {
            // The number is sent as the raw argument string, not wrapped in JSON.
            DravoNorFunctionUtil.callHooExpandMethod("hmasMakeCall", tel, object: HooAidlCallback.Stub() {
                override fun callback(params: String?) {
                    callback.invoke(params)
                }
            })
        }
    }

    @JSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun hmasOpenMapAndNavigation(share: String, callback: JSCallback) {

        Logger.log(TAG, "hmasOpenMapAndNavigation+")
        println("showNavigationSelectPopupWindow:$pendingPhoneNumber")
        // Parsed first with org.json, so text that is not a JSON object throws JSONException
        // before any view is built; both option listeners capture the parsed object.
        val data = org.json.JSONObject(share)
        val view = LayoutInflater.from(mUniSDKInstance.context as Activity)
            .inflate(R.layout.popview_select_navigation, null)
        // The window fills the screen; tapping the backdrop layout or the cancel button dismisses
        // it.
        val popUpWindow = PopupWindow(view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

        val rootLayout = view.findViewById<View>(R.id.mod_wisdom_rl_manage_main)

        val cancel = view.findViewById<View>(R.id.manage_button_cancel)
        rootLayout.setOnClickListener { popUpWindow.dismiss() }
        cancel.setOnClickListener { popUpWindow.dismiss() }

        // Two text views from the layout become the choices; each passes the parsed data to its
        // CommonMethods navigation helper, and the popup stays open after an option is tapped.
        val amapOption = view.findViewById<TextView>(R.id.mod_map_tv_amend_site)
        amapOption.text = "高德导航"
        amapOption.setOnClickListener {
            CommonMethods.navigateByAmap(mUniSDKInstance.context as Activity, data)
        }

        val baiduOption = view.findViewById<TextView>(R.id.mod_map_tv_delete_site)
        val thirdOption = view.findViewById<View>(R.id.mod_map_tv_set_remark_name)
        // The layout's third entry is hidden so that only two choices show.
        thirdOption.visibility = View.GONE
        baiduOption.text = "百度导航"
        baiduOption.setOnClickListener {
            CommonMethods.navigateByBaidu(mUniSDKInstance.context as Activity, data)
        }

        // A new TextView serves only as the anchor argument; Gravity.BOTTOM with zero offsets
        // places the popup at the bottom edge.
        popUpWindow.showAtLocation(TextView(mUniSDKInstance.context),
            Gravity.BOTTOM,
            0,
            0)
    }

    @JSMethod(uiThread = false)
    fun hmasStateManage(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "hmasStateManage")
        // Runs off the UI thread per its annotation, and the bridge reply passes to the page
        // unchanged.
        DravoNorFunctionUtil.callHooExpandMethod("hmasStateManage", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = true)
    override fun navigateTo(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "navigateTo")
        DravoNorFunctionUtil.callHooExpandMethod("navigateTo", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = true)
    fun navigationToShare(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "navigationToShare")
        // An empty callback is passed to the bridge, so the JS callback given here is never invoked.
        DravoNorFunctionUtil.callHooExpandMethod("navigationToShare", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
            }
        })
    }

    @JSMethod(uiThread = true)
    fun requestShareTo(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "navigateTo")
        DravoNorFunctionUtil.callHooExpandMethod("requestShareTo", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = false)
    fun sendHMASStatisticsData(data: JSONObject, callback: JSCallback?) {
        Logger.log(TAG, "sendHMASStatisticsData")
        // Statistics data goes through the same pass-through bridge call, and any reply string is
        // relayed to the page unchanged.
        DravoNorFunctionUtil.callHooExpandMethod("sendHMASStatisticsData", data.toString(), object : HooAidlCallback.Stub() {
            override fun callback(params: String?) {
                callback?.invoke(params)
            }
        })
    }

    @JSMethod(uiThread = false)
    fun updateUserInfo(callback: JSCallback?) {
        Logger.log(TAG, "updateUserInfo------------------>")
        // Logs the reply before relaying it to the page.
        DravoNorFunctionUtil.callHooExpandMethod("updateUserInfo", "{}",object : HooAidlCallback.Stub() {
                override fun callback(params: String?) {
                    Logger.log(TAG, "Tom------->$params")
                    callback?.invoke(params)
                }
        })
    }

    @JSMethod(uiThread = false)
    fun exitUniApp() {
        Logger.log(TAG, "exitUniApp")
    }
}
