/*
 * Holds one mutable event code for an account login request.
 */
package com.zenbefen.android.lib_architecture.model

data class AccountLoginRequest(
    var eventCode:String=""
)
