/*
 * Work unit run by SafeExecutor for one received intent: it reads the JSON under the helper's key
 * and, when that is present and the helper's type is set, decodes it anew for each lifecycle-bound
 * observer.
 */
package com.zenbefen.android.lib_base.event

import android.content.Intent
import app.system.JsonUtils

class ReceivedValueTask<T>(private val intent: Intent,
                           private val helper: MultiProcessLiveDataHelper<T>) : (() -> Unit)
{
    override fun invoke() {
        val intentValue = intent.getStringExtra(helper.key)
        if (intentValue != null) {
            val type = helper.type
            type?.let {
                helper.observersByOwner.entries.forEach {
                    it.value.forEach { observer ->
                        observer?.onChanged(JsonUtils.fromJson(intentValue, type))
                    }
                }
            }
        }
    }
}
