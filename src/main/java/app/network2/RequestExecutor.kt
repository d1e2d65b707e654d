/*
 * Sends HTTP calls through one Retrofit interface backed by a shared OkHttp client and hands the
 * results to a Task. execute stamps a request id into the params and branches on request.type.
 * Each asynchronous branch subscribes on request.subscriberOn and observes on request.observerOn.
 * It turns the response body into a value with the task's mapper and forwards every signal to
 * task.observer. Downloads write the streamed body to the task's save path and name instead of
 * mapping it. executeSync runs a blocking GET on the caller's thread and parses the text with
 * JsonUtils.
 */
package app.network2

import app.datasource.HeaderManager
import app.datasource.HttpMethod
import app.log.Logger
import app.network.HttpHeaderInterceptor
import request.Task
import request.Request
import app.system.JsonUtils
import app.system.SafeTypeAdapterFactory
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.Scheduler
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RequestExecutor {

    /**
     * Each timeout is in seconds and applies per phase, so a slow but steady transfer can take
     * longer than 50 seconds in total.
     */
    private val connectTimeout = 50L
    private val readTimeout = 50L
    private val writeTimeout = 50L

    /**
     * Built once and shared by every call; HttpHeaderInterceptor runs on each request before it is
     * sent.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpHeaderInterceptor())
        .connectTimeout(connectTimeout, TimeUnit.SECONDS)
        .readTimeout(readTimeout, TimeUnit.SECONDS)
        .writeTimeout(writeTimeout, TimeUnit.SECONDS)
        .build()

    private val api: RetrofitApi = Retrofit.Builder().client(client).baseUrl("http://api-dev.example")
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapterFactory(
                    SafeTypeAdapterFactory()
                ).setLenient().create()
            )
        )
        .build()
        .create(RetrofitApi::class.java)

    /**
     * The request carries RxJava 2 schedulers; the RxJava 3 calls below run on them.
     */
    private fun rx3(scheduler: Scheduler) = Schedulers.from { scheduler.scheduleDirect(it) }

    /**
     * Returns at once; results arrive later through response.observer on request.observerOn.
     */
    fun <R> execute(request: Request, response: Task<R>) {
        fillRequest(request)
        // If no branch matches, nothing is sent and the observer gets no callback.
        when (request.type) {
            HttpMethod.GET -> {
                executeGet(request, response)
            }

            HttpMethod.POST -> {
                executePost(request, response)
            }

            HttpMethod.DELETE -> {
                executeDelete(request, response)
            }

            HttpMethod.POST_JSON -> {
                executePostJson(request, response)
            }

            HttpMethod.DOWNLOAD -> {
                executeDownload(request, response)
            }
        }
    }

    private fun fillRequest(request: Request) {
        // Example: a clock of 1000 ms and a part "ab" give "1000ab0". Assigning replaces any
        // xy_req_id the caller set, so request.params must be a mutable map.
        request.params["xy_req_id"] =
            System.currentTimeMillis().toString() + HeaderManager.getRequestIdPart() + "0"
    }

    /**
     * The map step sits after observeOn, so the body is read and mapped on the observer scheduler.
     * A null mapper result fails the !! and reaches onError as a NullPointerException.
     */
    private fun <R> executeGet(request: Request, response: Task<R>) {
        api.getWithParams(
            "token",
            request.key,
            request.params
        ).subscribeOn(rx3(request.subscriberOn)).observeOn(rx3(request.observerOn))
            .map { httpResponse ->
                parseResponse(response, request, httpResponse)!!
            }
            .subscribe(object : Observer<Any> {
                // The Disposable is not kept; the task's observer is only told that the call
                // started.
                override fun onSubscribe(d: Disposable) {
                    response.observer.onSubscribe()
                }

                override fun onNext(t: Any) {
                    // The cast to R is unchecked under erasure, so a mapper returning another type
                    // fails only where the value is used.
                    response.observer.onNext(t as R)

                }

                override fun onError(e: Throwable) {
                    response.observer.onError(e)
                }

                override fun onComplete() {
                    response.observer.onComplete()
                }
            })
    }

    /**
     * Sends no access_token header and ignores request.params; the file is written on the observer
     * scheduler.
     */
    private fun <R> executeDownload(request: Request, response: Task<R>) {
        api.downloadFile(
            request.key
        ).subscribeOn(rx3(request.subscriberOn))
            .observeOn(rx3(request.observerOn))
            .map { httpResponse ->
                downloadFile(response, httpResponse)
            }
            .subscribe(object : Subscriber<File> {
                override fun onSubscribe(s: Subscription?) {
                    response.observer.onSubscribe()
                    // A reactive-streams subscriber receives nothing until it requests, so this
                    // asks for all items at once.
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(t: File) {
                    response.observer.onNext(t as R)
                }

                override fun onError(e: Throwable) {
                    response.observer.onError(e)
                }

                override fun onComplete() {
                    response.observer.onComplete()
                }

            })
    }

    /**
     * Copies the body in 1024-byte chunks until read returns -1. use closes both streams even when
     * a write throws, and that exception then reaches onError.
     */
    private fun downloadFile(
        response: Task<*>,
        httpResponse: ResponseBody
    ): File {
        val dir = File(response.savePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // FileOutputStream truncates an existing file of the same name.
        val file = File(dir, response.saveName)
        httpResponse.byteStream().use { inputStream ->
            FileOutputStream(file).use { fos ->
                val buf = ByteArray(1024)
                var len = -1;
                while (inputStream.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len);
                }
            }
        };
        return file
    }

    /**
     * Sends the params, including xy_req_id, as one JSON object; values are strings, so a=1
     * becomes {"a":"1"}.
     */
    private fun <R> executePostJson(request: Request, response: Task<R>) {
        val jObject = JSONObject(request.params.toMap())
        val jsonStr = jObject.toString()
        api.postBody(
            "token",
            request.key,
            jsonStr.toRequestBody("application/json".toMediaTypeOrNull())
        ).subscribeOn(rx3(request.subscriberOn)).observeOn(rx3(request.observerOn))
            .map { httpResponse ->
                applyPostJsonResponse(response, httpResponse)!!
            }
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    response.observer.onSubscribe()
                }

                override fun onNext(t: Any) {
                    response.observer.onNext(t as R)
                }

                override fun onError(e: Throwable) {
                    response.observer.onError(e)
                }

                override fun onComplete() {
                    response.observer.onComplete()
                }

            })
    }

    /**
     * Unlike parseResponse, this ignores returnSource and passes a quoted "[]" body on unchanged;
     * the form POST and DELETE helpers behave the same way.
     */
    private fun applyPostJsonResponse(
        responseHandler: Task<*>,
        httpResponse: ResponseBody
    ): Any? {
        // string() reads and closes the whole body, so it can be read only once.
        var result: Any? = httpResponse.string()
        return responseHandler.mapper.apply(result!!)
    }

    private fun <R> executePost(request: Request, response: Task<R>) {
        api.postForm(
            "token",
            request.key,
            request.params
        ).subscribeOn(rx3(request.subscriberOn)).observeOn(rx3(request.observerOn))
            .map { httpResponse ->
                applyPostResponse(response, httpResponse)!!
            }
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    response.observer.onSubscribe()
                }

                override fun onNext(t: Any) {
                    response.observer.onNext(t as R)
                }

                override fun onError(e: Throwable) {
                    response.observer.onError(e)
                }

                override fun onComplete() {
                    response.observer.onComplete()
                }

            })
    }

    @Throws(Exception::class)
    private fun applyPostResponse(
        responseHandler: Task<*>,
        httpResponse: ResponseBody
    ): Any? {
        var result: Any? = httpResponse.string()
        return responseHandler.mapper.apply(result!!)
    }

    /**
     * The params travel as a JSON body produced by the Gson converter, not as a query string or
     * form.
     */
    private fun <R> executeDelete(request: Request, response: Task<R>) {
        api.deleteWithBody(
            "token",
            request.key,
            request.params
        ).subscribeOn(rx3(request.subscriberOn)).observeOn(rx3(request.observerOn))
            .map { httpResponse ->
                applyDeleteResponse(response, httpResponse)!!
            }
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    response.observer.onSubscribe()
                }

                override fun onNext(t: Any) {
                    response.observer.onNext(t as R)
                }

                override fun onError(e: Throwable) {
                    response.observer.onError(e)
                }

                override fun onComplete() {
                    response.observer.onComplete()
                }

            })
    }

    @Throws(Exception::class)
    private fun applyDeleteResponse(
        responseHandler: Task<*>,
        httpResponse: ResponseBody
    ): Any? {
        var result: Any? = httpResponse.string()
        result = responseHandler.mapper.apply(result!!)
        return result
    }

    /**
     * Unlike execute, this adds no xy_req_id and sets no scheduler, so the calling thread blocks
     * until the first response arrives.
     */
    fun <T> executeSync(request: Request, clazz: Class<T>): T? {
        val call = api.getWithParams(
            "token",
            request.key,
            request.params
        )
        var httpResponse: ResponseBody? = null
        try {
            httpResponse = call.blockingFirst()
        } catch (e: Exception) {
            // A failed call is logged, and parsing goes on with "{}".
            Logger.logError(e)
        }
        var jsonStr = "{}"
        if (httpResponse != null) {
            // An IOException while reading the body is not caught here and reaches the caller.
            val json = httpResponse.string()
            if (json != null) {
                jsonStr = json;
            }
        }
        // A body that is the JSON string "[]", quotes included, is parsed as an empty array.
        if (jsonStr == "\"[]\"") {
            jsonStr = "[]"
        }
        return JsonUtils.fromJson(jsonStr, clazz)
    }

    @Throws(Exception::class)
    private fun parseResponse(
        responseHandler: Task<*>,
        request: Request,
        httpResponse: ResponseBody
    ): Any? {
        var result: Any? = httpResponse
        // With returnSource set, the unread ResponseBody goes to the mapper, which is left to read
        // it; otherwise the mapper gets the body text.
        if (!request.returnSource) {
            result = httpResponse.string()
            // 返回体为带引号的 "[]" 时按空数组处理
            if (result == "\"[]\"") {
                result = "[]"
            }
        }
        // 交由 mapper 对 result 进一步处理
        result = responseHandler.mapper.apply(result!!)
        return result
    }
}
