// Stand-in for the Sobey statistics SDK component (comp_sobey, not served): see KeptStatistics.
package com.zenbefen.android.comp_sobey

import com.zenbefen.android.statisticsbase.KeptStatistics

class SobeyStatisticsUtils : KeptStatistics("SobeyStatisticsUtils")
