package com.zenbefen.android.comp_webview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as WebActivity

        target.intent.extras?.getString("url")?.let { target.url = it }

        target.widthPercent = target.intent.getFloatExtra("widthPercent", target.widthPercent)

        target.heightPercent = target.intent.getFloatExtra("heightPercent", target.heightPercent)

        target.customWidth = target.intent.getIntExtra("customWidth", target.customWidth)

        target.customHeight = target.intent.getIntExtra("customHeight", target.customHeight)

        target.customPosition = target.intent.extras?.getString(
            "customPosition", target.customPosition
        ) ?: target.customPosition

        target.pageTransition = target.intent.extras?.getString(
            "pageTransition", target.pageTransition
        ) ?: target.pageTransition

        target.uniqueSign =
            target.intent.extras?.getString("uniqueSign", target.uniqueSign) ?: target.uniqueSign

        target.title = target.intent.extras?.getString("title", target.title) ?: target.title

        target.hiddenTitle = target.intent.getIntExtra("hiddenTitle", target.hiddenTitle)

        target.forbiddenLeftSlid =
            target.intent.getIntExtra("forbiddenLeftSlid", target.forbiddenLeftSlid)

        target.hideTopView = target.intent.getIntExtra("hideTopView", target.hideTopView)

        target.hiddenFullButton = target.intent.getIntExtra("hiddenFullButton", target.hiddenFullButton)

        target.showShareButton = target.intent.getIntExtra("showShareButton", target.showShareButton)

        target.showOutlinkMenu = target.intent.getIntExtra("showOutlinkMenu", target.showOutlinkMenu)

        target.showProgress = target.intent.getIntExtra("showProgress", target.showProgress)

        target.progressColor = target.intent.extras?.getString(
            "progressColor", target.progressColor
        )?: target.progressColor

        target.hgWebShareTitle = target.intent.extras?.getString(
            "hgWebShareTitle", target.hgWebShareTitle
        ) ?: target.hgWebShareTitle

        target.hgWebShareContentUrl = target.intent.extras?.getString(
            "hgWebShareContentUrl", target.hgWebShareContentUrl
        ) ?: target.hgWebShareContentUrl

        target.hgWebShareImgUrl = target.intent.extras?.getString(
            "hgWebShareImgUrl", target.hgWebShareImgUrl
        ) ?: target.hgWebShareImgUrl

        target.hgWebShareBrief = target.intent.extras?.getString(
            "hgWebShareBrief", target.hgWebShareBrief
        ) ?: target.hgWebShareBrief

        target.navBarColor = target.intent.extras?.getString(
            "navBarColor", target.navBarColor
        ) ?: target.navBarColor

        target.showStatusBar = target.intent.getIntExtra("showStatusBar", target.showStatusBar)

    }
}
