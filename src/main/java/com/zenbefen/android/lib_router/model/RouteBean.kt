/*
 * Holds a route's parts; scheme and path are required, the rest nullable.
 */
package com.zenbefen.android.lib_router.model

data class RouteBean(val scheme: String, val sign: String?, val path: String, val params: String?, val oriRoute: String?)
