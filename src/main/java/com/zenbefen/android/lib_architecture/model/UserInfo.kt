/*
 * Mutable holder of code, access token and user ID; each defaults to an empty string but also
 * accepts null.
 */
package com.zenbefen.android.lib_architecture.model

data class UserInfo(
       var code:String?="",
       var accessToken:String?="",
       var userId: String?=""
)
