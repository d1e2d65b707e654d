/*
 * Runs startup in a fixed order: the registered SDK initializer, if any, is initialized and then
 * started, then account setup, pending payments and startup registration run, each given the
 * context.
 */
package app.advertisement

import account.share.AccountManager
import android.content.Context
import app.sdk.SdkRegistry
import app.startup.StartupRegistry
import pay.PayManager

/**
 * 负责统一初始化应用程序所需的 SDK 和组件。
 */
object AppInitializer {

    /**
     * 执行应用程序的初始化工作。
     *
     * @param context 上下文
     */
    fun init(context: Context) {

        SdkRegistry.getInitializer()?.initialize()
        SdkRegistry.getInitializer()?.start()

        //账号相关初始化
        AccountManager.initAll(context)

        //支付相关初始化
        PayManager.flushPending(context)

        //启动相关初始化
        StartupRegistry.register(context)

    }


}
