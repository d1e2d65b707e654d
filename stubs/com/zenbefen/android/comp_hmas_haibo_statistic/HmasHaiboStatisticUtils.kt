// Stand-in for the Haibo statistics SDK component (comp_hmas_haibo_statistic, not served): see KeptStatistics.
package com.zenbefen.android.comp_hmas_haibo_statistic

import com.zenbefen.android.statisticsbase.KeptStatistics

class HmasHaiboStatisticUtils : KeptStatistics("HmasHaiboStatisticUtils")
