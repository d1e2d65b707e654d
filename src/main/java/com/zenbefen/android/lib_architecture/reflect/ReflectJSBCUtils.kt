/*
 * Calls two static methods of a class that is looked up by name at runtime, so this module has no
 * compile-time reference to it. Each call finds the class and method again inside
 * SafeExecutor.execute.
 */
package com.zenbefen.android.lib_architecture.reflect

import android.content.Context

import app.system.SafeExecutor

object ReflectJSBCUtils {
    private const val reflectClassName = "com.zenbefen.android.comp_jsbcgovernment.JSBCGovernmentUtils"
    fun goAuthenticate(){
        SafeExecutor.execute {
            val clazz = Class.forName(reflectClassName)
            // invoke(null) requires a static target, and the parameter types given must match its
            // declared signature exactly.
            clazz.getDeclaredMethod("goAuthenticate").apply {
                isAccessible = true
            }.invoke(null);
        }
    }

    fun goJSBCGovernment(context: Context, token: String, appUrl: String){
        SafeExecutor.execute {
            val clazz = Class.forName(reflectClassName)
            clazz.getDeclaredMethod("goJSBCGovernment", Context::class.java, String::class.java, String::class.java).apply {
                isAccessible = true
            }.invoke(null, context, token, appUrl);
        }
    }
}
