package com.zenbefen.android.lib_architecture.model

import app.system.StringResolver
import com.zenbefen.android.lib_base.R

/**
 * 登陆结果类
 */
data class LoginResult(
        var loginState: String? = "failure",
        var message: String? = StringResolver.getString(R.string.hmas_login_failed),
        var userInfo: UserInfo? = null
)
