// The common part of the four statistics SDK stand-ins (comp_sobey, comp_tmuyun, comp_shw_analytics,
// comp_hmas_haibo_statistic; none is served): each keeps the config it was initialized with, the user
// info it was given and each report it receives, and logs the report; nothing is sent anywhere.
package com.zenbefen.android.statisticsbase

import android.content.Context
import android.util.Log
import org.json.JSONObject

open class KeptStatistics(private val name: String) : StatisticsAccess {
    var config: JSONObject? = null
        private set
    @Volatile
    private var kept = JSONObject()
    val reports = mutableListOf<String>()

    override fun initialize(context: Context, config: JSONObject) {
        this.config = config
        Log.i(name, "initialized")
    }

    override fun report(statisticsData: String) {
        reports.add(statisticsData)
        Log.i(name, "report $statisticsData")
    }

    override fun getUserInfo(): JSONObject = kept

    override fun setUserInfo(userInfo: JSONObject) {
        kept = userInfo
    }
}
