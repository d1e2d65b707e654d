/*
 * Defers Bugly setup: pre-initialization only queues BuglyInitializerAfterPrivacy to run after the
 * privacy policy is accepted.
 */
package com.zenbefen.android.comp_geyan

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseInitializer
import startup.AppLifecycleHelper

class BuglyInitializer : BaseInitializer(){
    override fun preInitialize(context: Context) {
        super.preInitialize(context)

        // 加入隐私政策同意后的任务队列
        AppLifecycleHelper.instance.addAfterPrivacyInitializer(BuglyInitializerAfterPrivacy())
    }
}
