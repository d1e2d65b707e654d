package com.zenbefen.android.lib_architecture.model

/**
 * 引导页配置类
 */
data class GuideConfig(
    val base: GuideBase?,
    val items: List<GuideItem>?
)
