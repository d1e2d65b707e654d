// Temporary stand-in for the AIDL interface HooAidlInterface (mini programs), only with what bridge.MethodInvoker and FlutterMethodInvoker use; delete this file when the real one compiles.
package com.zenbefen.android.lib_architecture.framework

interface HooAidlInterface : android.os.IInterface {
    fun callFlutter(methodName: String?, arguments: String?, callback: HooAidlCallback?)
}
