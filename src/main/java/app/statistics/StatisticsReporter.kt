/*
 * Exposes statistics.StatisticsManager in this package as StatisticsReporter.
 */
package app.statistics

typealias StatisticsReporter = statistics.StatisticsManager
