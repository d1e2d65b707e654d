package com.zenbefen.android.statisticsbase;

import android.content.Context;

import org.json.JSONObject;

/**
 * What a statistics SDK component (comp_sobey, comp_tmuyun, comp_shw_analytics,
 * comp_hmas_haibo_statistic) offers; StatisticsInvoker loads each by class name.
 */
public interface StatisticsAccess {
    /**
     * Sets the component up from its JSON config. report takes one event already serialized as a
     * string.
     */
    void initialize(Context context, JSONObject config);

    void report(String statisticsData);

    JSONObject getUserInfo();

    void setUserInfo(JSONObject userInfo);
}
