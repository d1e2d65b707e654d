/*
 * Lets analytics code use statistics.StatisticsManager under the name AnalyticsTracker.
 */
package analytics

typealias AnalyticsTracker = statistics.StatisticsManager
