package com.zenbefen.android.lib_architecture.model

/**
 * 引导页基础配置
 */
data class GuideBase(
    val showSkip: String,
    val showEnterAPPBtn: String
)
