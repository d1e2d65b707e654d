/*
 * Template for startup initializers: create runs preInitialize, then initializeInternal unless
 * needUserPrivacy returns true, and returns a string naming the class, such as "class com.a.Foo:
 * ".
 */
package com.zenbefen.android.lib_base.base

import android.content.Context
import androidx.startup.Initializer
import app.log.Logger

abstract class BaseInitializer : Initializer<String> {

    var initialized = false

    override fun dependencies(): List<Class<out Initializer<*>>> {
        Logger.logDebug("BaseInitializer, dependencies: ${logTag()}")
        return ArrayList()
    }

    override fun create(context: Context): String {
        Logger.logWarn("BaseInitializer, create ${logTag()}")
        // BaseApplication.loadInitializer also calls preInitialize on the instances it builds,
        // separately from this path.
        preInitialize(context)
        if (!needUserPrivacy()) {
            initializeInternal(context)
        }
        return "${javaClass}: "
    }

    /**
     * 如果需要用户同意隐私，则 返回true，create 中不调用 initializeInternal
     */
    open fun needUserPrivacy(): Boolean = false

    open fun initializeInternal(context: Context) {}


    open fun onlyInitializeInMainProcess(): Boolean = true

    /**
     * 预初始化
     */
    open fun preInitialize(context: Context) {}

    open fun logTag(): String {
        return ""
    }
}
