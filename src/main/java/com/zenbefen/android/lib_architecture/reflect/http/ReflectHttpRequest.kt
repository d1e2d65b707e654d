/*
 * Sends a network request through HeaderManager.dispatch, receives the response as a String, and
 * forwards the result or error to an optional ResponseListener. The get, post and postJson methods
 * differ only in the HttpMethod name they pass to request, which turns it back into an HttpMethod
 * with fromValue.
 */
package com.zenbefen.android.lib_architecture.reflect.http

import app.datasource.DownloadObserver
import app.datasource.DataSource
import app.datasource.HeaderManager
import app.datasource.HttpMethod
import request.Task
import request.Request
import listener.ResponseListener

/**
 * 封装的http请求
 */
class ReflectHttpRequest {
    //通用请求
    fun request(
        apiAccess: String,
        type: String,
        params: Map<String, String>,
        listener: ResponseListener?
    ) {
        // toMutableMap copies params, so the request never changes the caller's map.
        HeaderManager.dispatch(
            Request(
                apiAccess,
                params.toMutableMap(),
                type = HttpMethod.fromValue(type)
            ),
            Task(String::class.java, observer = object : DownloadObserver<String> {
                override fun onError(e: Throwable) {
                    // The listener is notified after the observer's default onError has run. With
                    // a null listener, the error reaches only that default handling.
                    super.onError(e)
                    listener?.onError(e)
                }

                override fun onNext(t: String) {
                    super.onNext(t)
                    // The raw response string is passed on unparsed.
                    listener?.onSuccess(t)
                }
            }),
            DataSource.Network
        )
    }

    fun get(apiAccess: String, params: Map<String, String>, listener: ResponseListener?) {
        request(apiAccess, HttpMethod.GET.name, params, listener)
    }

    fun post(apiAccess: String, params: Map<String, String>, listener: ResponseListener?) {
        request(apiAccess, HttpMethod.POST.name, params, listener)
    }

    fun postJson(
        apiAccess: String,
        params: Map<String, String>,
        listener: ResponseListener?
    ) {
        request(apiAccess, HttpMethod.POST_JSON.name, params, listener)
    }
}
