/*
 * Describes a page to open; only pageName and sign must be given, and the others have defaults.
 */
package com.zenbefen.android.lib_architecture.model

import navigation.PageTransition

/**
 * Every field is a var, so a caller can change an instance after building it.
 */
data class PageInfo(
    var pageName: String,//路由地址
    var sign: String,
    var pageParam: String = "",//传递参数
    var pageTransition: PageTransition = PageTransition.push,//打开方式
    var outlink: String? = null,
) {

}
