// Stand-in for the Geyan SDK's GYResponse (com.g.gysdk, not served): code and msg (a JSON string).
package com.g.gysdk

import org.json.JSONObject

class GYResponse(val code: Int, val msg: String?) {
    override fun toString() = "GYResponse(code=$code, msg=$msg)"

    companion object {
        /** What this stand-in always answers: one-click login is not available here. */
        fun notAvailable() = GYResponse(-1, JSONObject().put("errorCode", -1).put("errorMsg", "一键登录不可用").toString())
    }
}
