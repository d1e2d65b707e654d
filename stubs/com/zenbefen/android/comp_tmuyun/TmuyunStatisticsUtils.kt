// Stand-in for the Tmuyun statistics SDK component (comp_tmuyun, not served): see KeptStatistics.
package com.zenbefen.android.comp_tmuyun

import com.zenbefen.android.statisticsbase.KeptStatistics

class TmuyunStatisticsUtils : KeptStatistics("TmuyunStatisticsUtils")
