/*
 * Lets code here use app.datasource.HeaderManager under the name HeaderManager.
 */
package header

typealias HeaderManager = app.datasource.HeaderManager
