// Stand-in for the Weibo SDK's WBAPIFactory (com.sina.weibo.sdk; the served SDK needs a native library).
package com.sina.weibo.sdk.openapi

import android.content.Context

object WBAPIFactory {
    @JvmStatic
    fun createWBAPI(context: Context): IWBAPI = WbApi()
}
