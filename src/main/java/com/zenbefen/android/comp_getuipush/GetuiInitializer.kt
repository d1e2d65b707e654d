/*
 * Registers a PushTokenListener right away during pre-initialization. It then queues
 * GetuiInitializerAfterPrivacy on AppLifecycleHelper, so the push client itself is started only
 * when the after-privacy queue runs.
 */
package com.zenbefen.android.comp_getuipush

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseInitializer
import push.PushTokenRegistry
import startup.AppLifecycleHelper

class GetuiInitializer : BaseInitializer(){
    override fun preInitialize(context: Context) {
        super.preInitialize(context)
        // 监听个推返回token
        setOnGetPushTokenListener()

        // 加入隐私政策同意后的任务队列
        AppLifecycleHelper.instance.addAfterPrivacyInitializer(GetuiInitializerAfterPrivacy())
    }

    private fun setOnGetPushTokenListener() {
        PushTokenRegistry.instance.addListener(PushTokenListener())
    }
}
