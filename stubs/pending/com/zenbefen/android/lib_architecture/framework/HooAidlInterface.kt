// Temporary stand-in for the AIDL interface HooAidlInterface (mini programs), only as the type bridge.MethodInvoker names; delete this file when the real one compiles.
package com.zenbefen.android.lib_architecture.framework

interface HooAidlInterface : android.os.IInterface
