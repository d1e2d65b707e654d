/*
 * Groups what handling one result needs: target class, mapper, observer, fallback value, and
 * download folder and file name. The path and name defaults are computed anew for each Task.
 */
package request

import android.os.Environment
import app.datasource.DownloadObserver
import app.datasource.Mapper
import app.system.JsonUtils

/**
 * 任务
 */
class Task<R>(
        //返回指定类型类字节码文件
        val resultClazz: Class<R>,
        //转换器
        var mapper: Mapper<Any, R> = object : Mapper<Any, R> {
            /**
             * By default, the toString() text is parsed as JSON into resultClazz.
             */
            override fun apply(t: Any): R = JsonUtils.fromJson(t.toString(), resultClazz)
        },
        //rx观察者
        val observer: DownloadObserver<R>,
        //默认值
        val defValue: R? = null,
        //下载路径
        val savePath: String? = Environment.getExternalStorageDirectory().absolutePath,
        //下载文件的名称
        val saveName: String? = System.currentTimeMillis().toString()
)
