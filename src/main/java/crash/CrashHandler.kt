/*
 * Installs one process-wide handler for uncaught exceptions. init stores the context and the
 * handler it replaces. On each crash, uncaughtException puts package and Build data into the
 * shared infos map, writes that map plus the stack trace to a log file in the external cache, and
 * then passes the exception on to the earlier handler. init must run before any crash, because
 * context is lateinit.
 */
package crash

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 异常捕获类
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    /**
     * 用来存储设备信息和异常信息
     */
    private val infos = HashMap<String, String>()

    /**
     * 程序的Context对象
     */
    private lateinit var context: Context

    /**
     * 系统默认的异常处理器，记录日志后交给它结束进程
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * 用于准备Looper的单线程池
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 用于格式化日期,作为日志文件名的一部分
     */
    private val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 收集设备参数信息
     */
    private fun collectDeviceInfo() {
        // Fills infos with versionName and versionCode, then adds one entry per public static
        // field of Build, read by reflection. Any exception stops the collection and leaves
        // whatever entries were already put.
        val pm = context.packageManager
        try {
            val pi = pm.getPackageInfo(
                context.packageName, PackageManager.GET_ACTIVITIES
            )
            if (pi != null) {
                val versionName = if (TextUtils.isEmpty(pi.versionName))
                    "未设置版本名称"
                else
                    pi.versionName
                // For a versionCode of 12 this gives the string "12".
                val versionCode = "" + pi.versionCode
                infos["versionName"] = versionName
                infos["versionCode"] = versionCode
            }
            val fields = Build::class.java.fields
            if (fields != null && fields.isNotEmpty()) {
                for (f in fields) {
                    f.isAccessible = true
                    val name = f.name
                    // f[null] reads the static field. A null value is stored as an empty string,
                    // so every key maps to a non-null string.
                    val obj = f[null]
                    infos[name] = if (obj != null) obj.toString() else ""
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    fun init(context: Context) {
        this.context = context
        // If the current default is null, defaultHandler stays null. If it is already this
        // instance, as on a second init, the handler saved earlier is kept, so the exception is
        // never passed back to itself.
        Thread.getDefaultUncaughtExceptionHandler().let { if (it !== this) defaultHandler = it }
        // Replaces the process-wide default handler for every thread; the one it replaces still
        // gets each exception after the log is saved.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    private fun saveCrashLog(ex: Throwable) {
        val sb = StringBuffer()
        // Entries come out in HashMap order, one key=value line each, ahead of the stack trace.
        for ((key, value) in infos) {
            sb.append("$key=$value\n")
        }
        sb.append("\n------------Crash Log Begin--------------\n")
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        printWriter.close()
        sb.append(writer.toString())
        sb.append("\n------------Crash Log End--------------\n")
        // The timestamp has one-second resolution. Two crashes within the same second therefore
        // get the same file name, and the later write overwrites the earlier one.
        val fileName = "crash-" + formatter.format(Date()) + ".log"
        // Nothing is written unless external storage is mounted. Write errors are ignored, and the
        // stream is closed in finally.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val path =
                context.externalCacheDir.toString() + File.separator + "crashLog"
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(File(path, fileName))
                fos.write(sb.toString().toByteArray(Charsets.UTF_8)
                )
                fos.flush()
            } catch (e: IOException) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e: IOException) {
                    }

                }
            }
        }
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        executor.execute { prepareLooper() }
        // Device info is collected before saving so the log includes it. Repeated crashes
        // overwrite the same keys.
        collectDeviceInfo()
        saveCrashLog(e)
        defaultHandler?.uncaughtException(t, e)
        throw e
    }

    /**
     * A Kotlin object is created on first access, so the instance is built when getInstance first
     * runs.
     */
    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        val instance = CrashHandler()
    }

    companion object {

        /**
         * 获取CrashHandler实例 ,单例模式
         *
         * @return
         */
        fun getInstance(): CrashHandler {
            return SingletonHolder.instance
        }


        /**
         * 在当前线程中准备并运行Looper
         */
        private fun prepareLooper() {
            Looper.prepare()
            Looper.loop()
        }
    }
}
