/*
 * Names the four backends that HeaderManager.dispatch and write choose between.
 */
package app.datasource

enum class DataSource {
    Network, Mmkv, File, Assets
}
