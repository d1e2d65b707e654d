/*
 * Pairs an event code with a request JSON string, both defaulting to empty and both mutable.
 */
package com.zenbefen.android.lib_architecture.model

data class PayRequest(
    var eventCode: String = "",
    var requestJson: String = "",
)
