package app.versioncheck

import app.http.DownloadObserver
import app.http.DownloadScheduler
import app.http.HeaderManager
import app.http.HttpMethod
import app.json.BasicProperty
import app.log.Logger
import app.request.RequestConfig
import app.request.StatisticsEvent
import app.system.JsonUtils
import app.util.AppUtils
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Api
import com.zenbefen.android.lib_architecture.model.VersionUpdateBean
import org.json.JSONObject
import java.io.IOException

class VersionChecker {

    companion object {

        fun requestString(
            url: String,
            method: String,
            params: Map<String, String>,
            onNext: (String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // The method name is upper-cased before lookup; a name not in HttpMethod throws
            // instead of reaching onError.
            HeaderManager.execute(
                StatisticsEvent(
                    url,
                    params.toMutableMap(),
                    method = HttpMethod.valueOf(method.uppercase()),
                ),
                RequestConfig(
                    returnClass = String::class.java,
                    observer = object : DownloadObserver<String> {
                        // Only onNext and onError are forwarded to the caller; onComplete and
                        // onSubscribe are ignored.
                        override fun onNext(t: String) = onNext.invoke(t)
                        override fun onError(e: Throwable) = onError.invoke(e)
                        override fun onComplete() {}
                        override fun onSubscribe() {}
                    }
                ),
                DownloadScheduler.Network
            )
        }

        fun <T> requestTyped(
            url: String,
            method: String,
            params: Map<String, String>,
            clazz: Class<T>,
            onNext: (T) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // Unlike requestString, the method string goes through HttpMethod.fromString without
            // upper-casing it first.
            HeaderManager.execute(
                StatisticsEvent(
                    url,
                    params.toMutableMap(),
                    method = HttpMethod.fromString(method),
                ),
                RequestConfig(
                    returnClass = clazz,
                    observer = object : DownloadObserver<T> {
                        override fun onNext(t: T) = onNext.invoke(t)
                        override fun onError(e: Throwable) = onError.invoke(e)
                        override fun onComplete() {}
                        override fun onSubscribe() {}
                    }
                ),
                DownloadScheduler.Network
            )
        }

        fun fetchJson(
            url: String,
            id: String,
            onNext: (JSONObject) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // The only parameter sent is "id", and no method is given, so the StatisticsEvent
            // default applies.
            HeaderManager.execute(
                StatisticsEvent(
                    url,
                    mapOf("id" to id).toMutableMap(),
                ),
                RequestConfig(
                    returnClass = JSONObject::class.java,
                    observer = object : DownloadObserver<JSONObject> {
                        override fun onNext(t: JSONObject) = onNext.invoke(t)
                        override fun onError(e: Throwable) = onError.invoke(e)
                        override fun onComplete() {}
                        override fun onSubscribe() {}
                    }
                ),
                DownloadScheduler.Network
            )
        }

        /**
         * This runs on the calling thread and returns the body as a string, so keep it off the
         * main thread.
         */
        @Throws(IOException::class)
        fun requestBlocking(url: String, method: String, params: Map<String, String>): String {
            return HeaderManager.executeSync(
                StatisticsEvent(
                    url,
                    params.toMutableMap(),
                    method = HttpMethod.fromString(method),
                ),
                String::class.java
            )
        }

        /** Requests version info from the "appCheck" API of the main config, if it is configured. */
        fun checkVersion(onNext: (VersionUpdateBean) -> Unit, onError: (Throwable) -> Unit) {
            (ConfigCenter.instance.getMainJsonModel()?.api?.let { api ->
                (JsonUtils.getField(api, "appCheck") as BasicProperty?)?.let {
                    // Does nothing when the main config, its api block or the "appCheck" entry is
                    // missing, and neither callback fires then.
                    JsonUtils.parse(it, Api::class.java).api
                }
            })?.let { appCheck ->
                val url = AppUtils.buildUrl(appCheck.host, appCheck.path)
                // When the config gives no method, "GET" is used.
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
