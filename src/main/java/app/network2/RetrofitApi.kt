/*
 * Declares the Retrofit calls RequestExecutor uses. Every method takes its address through @Url
 * and returns the raw ResponseBody, leaving parsing to the caller. All but downloadFile send the
 * access_token header.
 */
package app.network2

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface RetrofitApi {
    @POST
    @FormUrlEncoded
    fun postForm(
        @Header("access_token") token: String,
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Observable<ResponseBody>


    @POST
    fun postBody(
        @Header("access_token") token: String,
        @Url url: String,
        @Body content: RequestBody
    ): Observable<ResponseBody>

    @HTTP(method = "DELETE", hasBody = true)
    fun deleteWithBody(
        @Header("access_token") token: String,
        @Url url: String,
        @Body params: Map<String, String>
    ): Observable<ResponseBody>

    @GET
    fun getWithParams(
        @Header("access_token") token: String,
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Observable<ResponseBody>

    @Streaming
    @GET
    fun downloadFile(
        @Url downUrl: String
    ): Flowable<ResponseBody>

}
