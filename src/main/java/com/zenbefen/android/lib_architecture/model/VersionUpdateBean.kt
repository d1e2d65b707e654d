package com.zenbefen.android.lib_architecture.model

/**最新app版本信息*/
data class VersionUpdateBean(val error_code: Int?, val error_message: String?, val result: VersionResult?)
