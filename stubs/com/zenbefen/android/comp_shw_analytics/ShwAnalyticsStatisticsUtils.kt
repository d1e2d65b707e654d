// Stand-in for the ShwAnalytics statistics SDK component (comp_shw_analytics, not served): see KeptStatistics.
package com.zenbefen.android.comp_shw_analytics

import com.zenbefen.android.statisticsbase.KeptStatistics

class ShwAnalyticsStatisticsUtils : KeptStatistics("ShwAnalyticsStatisticsUtils")
