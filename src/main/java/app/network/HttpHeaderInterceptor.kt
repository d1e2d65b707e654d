/*
 * An OkHttp interceptor that copies headers from HeaderManager.headerProvider onto each outgoing
 * request, then proceeds. With no provider or a null map, the request goes out unchanged. When a
 * value contains a character in U+4E00–U+9FA5, both its key and value are URL-encoded as UTF-8.
 */
package app.network

import app.datasource.HeaderManager
import app.log.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.URLEncoder
import java.util.regex.Pattern

class HttpHeaderInterceptor : Interceptor {
    val tag :String = "HttpHeaderInterceptor"

    fun containsChinese(str:String):Boolean{
        var value = false
        // The pattern is compiled on each call, and a single matching character anywhere in the
        // string is enough.
        var p = Pattern.compile("[\u4e00-\u9fa5]")
        var m = p.matcher(str)
        if(m.find()){
            value = true
        }
        return value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        HeaderManager.headerProvider?.apply {
            addDefHeaderParameter(builder, getHeaders())
        }
        return chain.proceed(builder.build())
    }

    private fun addDefHeaderParameter(builder: Request.Builder, defParams: Map<String, String>?) {
        defParams?.apply {
            for ((key,value) in defParams.entries){
                // Each entry has its own try, so a header the builder rejects is logged and
                // skipped while the remaining entries are still added.
                try {
                    //当中文乱码的时候需要将中文进行UTF-8编码
                    if(containsChinese(value)){
                        val encodeKey = URLEncoder.encode(key, "UTF-8")
                        // For example, 中 becomes %E4%B8%AD, which is plain ASCII that OkHttp
                        // accepts in a header.
                        val encodeValue = URLEncoder.encode(value, "UTF-8")
                        builder.addHeader(encodeKey,encodeValue)
                    }else{
                        // addHeader appends rather than replaces, so a name the request already
                        // carries ends up with two lines.
                        builder.addHeader(key,value)
                    }
                }catch (e:Exception){
                    Logger.logInfoTagged(tag,"异常的请求头参数 key = $key  value = $value")
                }
            }
        }

    }





}
