/*
 * Process-wide holder for a single BaseApiConfig, null until something assigns it.
 */
package com.zenbefen.android.lib_architecture.framework

internal object ApiConfigHolder {

    var config: BaseApiConfig? = null
}
