/*
 * Reports a task event to the server. It reads the "taskTrigger" entry of ConfigCenter.mainJson's
 * api object to get a host, path and method, then sends the task key and a timestamp through
 * VersionChecker.requestTyped. A parsed TaskTriggerModel is logged and returned to the listener as
 * JSON, and a failure is passed to the listener and logged. If the config, the entry or its api
 * model is missing, nothing is sent and the listener is never called.
 */
package com.zenbefen.android.lib_architecture.reflect.task

import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Api
import com.zenbefen.android.lib_architecture.model.ApiX
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_architecture.model.TaskTriggerModel

import listener.ResponseListener

import app.system.JsonUtils

import com.google.gson.JsonObject

import app.util.AppUtils

import app.versioncheck.VersionChecker

import app.log.Logger

/**
 * 任务触发
 */
class ReflectTaskTrigger {
    val TAG: String = "ReflectTaskTrigger"

    fun triggerTask(params: Map<String, String>, listener: ResponseListener?) {
        var main: MainJsonModel? = ConfigCenter.mainJson
        var api: JsonObject? = main?.api
        var url: String? = null
        var model: ApiX? = null
        var method: String? = null
        if ((main != null) && (api != null)) {
            val child = JsonUtils.getJsonElement<JsonObject>(api, "taskTrigger")
            if (child != null) {
                model = JsonUtils.fromJsonElement(child, Api::class.java).api
            }
            if (model != null) {
                // url stays null unless the entry parsed into a non-null ApiX. In that case the
                // request below is skipped.
                url = AppUtils.joinUrl(model.host, model.path)
                method = model.method
            }
        }
        // A missing "taskType" is sent as the text "null", because toString is called on a null
        // String?.
        val type: String? = params.get("taskType")
        if (url != null) {
            // method falls back to "POST" when the config gives none. The timestamp is in whole
            // seconds, e.g. 1700000000123 ms becomes "1700000000".
            VersionChecker.requestTyped(
                url,
                method ?: "POST",
                mutableMapOf(
                    "task_key" to type.toString(),
                    "timestamp" to (System.currentTimeMillis() / 1000).toString()
                ),
                TaskTriggerModel::class.java,
                { t ->
                    Logger.logDebugTagged(
                        TAG,
                        t.toString()
                    )
                    listener?.onSuccess(JsonUtils.toJson(t))
                },
                { throwable: Throwable ->
                    if (listener != null) {
                        listener.onError(throwable)
                    }
                    Logger.logInfoTagged(
                        TAG,
                        type + " taskTrigger failed !!! " + throwable.message
                    )
                }
            )
        }
    }
}
