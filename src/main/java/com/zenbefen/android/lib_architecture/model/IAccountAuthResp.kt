package com.zenbefen.android.lib_architecture.model

/**
 * 账号授权结果
 */
data class IAccountAuthResp(
    /**
     * 用来描述当前code
     */
    var errCode: Int = 0,
    var code: String? = null,
)
