package request

import app.datasource.HttpMethod
import java.nio.charset.Charset
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 请求类
 */
class Request(
        /**
         * apikey/serviceName
         */
        val key: String,
        /**
         * 参数
         */
        val params: MutableMap<String, String> = mutableMapOf(),
        /**
         * 编码格式
         */
        val charset: Charset = Charsets.UTF_8,
        /**
         * 类型
         */
        var type: HttpMethod = HttpMethod.GET,
        /**
         * 单次访问附带的携带数据
         */
        val storeValue: Any? = null,
        /**
         * 指定Rx订阅线程
         */
        val subscriberOn: Scheduler = Schedulers.io(),
        /**
         * 指定Rx观察者线程
         */
        val observerOn: Scheduler = AndroidSchedulers.mainThread(),
        /**
         * 是否返回数据源类型，而不是解析后类型
         */
        var returnSource: Boolean = false,
        /**
         * 是否是同步请求（外部模拟），一般用于子线程中
         */
        val sync: Boolean = false
)
