/*
 * Abstract API configuration that holds primary, fallback and backup ApiBean slots plus current
 * text, leaving reloading, id-to-index lookup and value application to subclasses.
 */
package com.zenbefen.android.lib_architecture.framework

import com.zenbefen.android.lib_architecture.model.ApiBean

internal abstract class BaseApiConfig {

    /**
     * 主用API
     */
    var primaryApi: ApiBean? = null

    /**
     * 副用API
     */
    var fallbackApi: ApiBean? = null

    /**
     * 备用API
     */
    var backupApi: ApiBean? = null


    abstract val configName: String

    var currentText = ""

    abstract fun reload()

    abstract fun resolveIndex(id: String): Int

    abstract fun applyValue(value: String, type: Int)

    companion object
}
