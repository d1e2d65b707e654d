/*
 * Wraps HeaderManager network calls in callback-style helpers and uses one of them to fetch app
 * version info. Each asynchronous helper builds a Request from the URL, params and method. It
 * pairs the Request with a Task whose observer forwards onNext and onError to the caller's lambdas
 * and ignores onComplete and onSubscribe, then dispatches both against DataSource.Network.
 * requestBlocking returns the body directly through HeaderManager.requestAs instead. checkVersion
 * reads the appCheck API entry from ConfigCenter's main config and, when it exists, calls
 * requestTyped for a VersionUpdateBean.
 */
package app.versioncheck

import app.datasource.DownloadObserver
import app.datasource.DataSource
import app.datasource.HeaderManager
import app.datasource.HttpMethod
import com.google.gson.JsonObject
import app.log.Logger
import request.Request
import request.Task
import app.system.JsonUtils
import app.util.AppUtils
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Api
import com.zenbefen.android.lib_architecture.model.VersionUpdateBean
import org.json.JSONObject
import java.io.IOException

class VersionChecker {

    companion object {

        /**
         * The method name is upper-cased before HttpMethod.valueOf, so lower-case names such as
         * "get" are accepted.
         */
        fun requestString(
            url: String,
            method: String,
            params: Map<String, String>,
            onNext: (String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // params.toMutableMap() hands Request a new mutable copy, so the caller's map is not
            // changed by the request.
            HeaderManager.dispatch(
                Request(
                    url,
                    params.toMutableMap(),
                    type = HttpMethod.valueOf(method.uppercase()),
                ),
                Task(
                    resultClazz = String::class.java,
                    observer = object : DownloadObserver<String> {
                        override fun onNext(t: String) = onNext.invoke(t)
                        override fun onError(e: Throwable) = onError.invoke(e)
                        // Completion and subscription events are dropped, so callers only ever
                        // learn of a result or an error.
                        override fun onComplete() {}
                        override fun onSubscribe() {}
                    }
                ),
                DataSource.Network
            )
        }

        /**
         * clazz becomes the Task's result class, and onNext receives the results typed as T.
         */
        fun <T> requestTyped(
            url: String,
            method: String,
            params: Map<String, String>,
            clazz: Class<T>,
            onNext: (T) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // Unlike requestString, the method string goes through HttpMethod.fromValue without
            // upper-casing it first.
            HeaderManager.dispatch(
                Request(
                    url,
                    params.toMutableMap(),
                    type = HttpMethod.fromValue(method),
                ),
                Task(
                    resultClazz = clazz,
                    observer = object : DownloadObserver<T> {
                        override fun onNext(t: T) = onNext.invoke(t)
                        override fun onError(e: Throwable) = onError.invoke(e)
                        override fun onComplete() {}
                        override fun onSubscribe() {}
                    }
                ),
                DataSource.Network
            )
        }

        fun fetchJson(
            url: String,
            id: String,
            onNext: (JSONObject) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // The only parameter sent is "id", and no method is given, so the Request
            // default applies.
            HeaderManager.dispatch(
                Request(
                    url,
                    mapOf("id" to id).toMutableMap(),
                ),
                Task(
                    resultClazz = JSONObject::class.java,
                    // Gson can't fill an org.json object, so the body is parsed as one.
                    mapper = { JSONObject(it.toString()) },
                    observer = object : DownloadObserver<JSONObject> {
                        override fun onNext(t: JSONObject) = onNext.invoke(t)
                        override fun onError(e: Throwable) = onError.invoke(e)
                        override fun onComplete() {}
                        override fun onSubscribe() {}
                    }
                ),
                DataSource.Network
            )
        }

        @Throws(IOException::class)
        fun requestBlocking(url: String, method: String, params: Map<String, String>): String {
            return HeaderManager.requestAs(
                Request(
                    url,
                    params.toMutableMap(),
                    type = HttpMethod.fromValue(method),
                ),
                String::class.java
            )!!
        }

        /** Requests version info from the "appCheck" API of the main config, if it is configured. */
        fun checkVersion(onNext: (VersionUpdateBean) -> Unit, onError: (Throwable) -> Unit) {
            (ConfigCenter.mainJson?.api?.let { api ->
                (JsonUtils.getJsonElement<JsonObject>(api, "appCheck"))?.let {
                    // The appCheck element is parsed into Api and its api field is kept. If
                    // mainJson, its api or the appCheck element is null, nothing is requested and
                    // neither callback runs.
                    JsonUtils.fromJsonElement(it, Api::class.java).api
                }
            })?.let { appCheck ->
                val url = AppUtils.joinUrl(appCheck.host, appCheck.path)
                // The method falls back to "GET" when none is configured, and no params are sent.
                // On failure the caller's onError runs first, and the message is logged
                // afterwards.
                requestTyped(
                    url = url,
                    method = appCheck.method ?: "GET",
                    params = emptyMap(),
                    clazz = VersionUpdateBean::class.java,
                    onNext = onNext,
                    onError = {
                        onError(it)
                        Logger.logw("ConfigCenter", "check version failed !!! ${it.message}")
                    }
                )
            }
        }
    }

}
