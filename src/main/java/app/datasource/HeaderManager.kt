/*
 * Sends requests to one backend chosen by DataSource, and holds shared header, base URL and
 * device-sign settings. init has to run before any Mmkv read, since it initializes MMKV and
 * AssetsRepository with the application context. loadValue turns the callback style into a suspend
 * call: it builds a Request from the key, wraps the continuation in a ContinuationObserver, and
 * dispatches to the default Mmkv backend.
 */
package app.datasource

import android.content.Context
import app.network2.RequestExecutor
import com.tencent.mmkv.MMKV
import java.io.IOException
import kotlin.coroutines.suspendCoroutine
import request.Request
import request.Task
import storage.AssetsRepository
import storage.FileRepository
import storage.mmkv.MmkvStore

object HeaderManager {
    var headerProvider: HeaderSet? = null

    var baseUrl: String? = null

    private var deviceSign: String? = null

    fun setDeviceSign(sign: String?) {
        deviceSign = sign
    }

    /**
     * The device sign that RequestExecutor puts into each xy_req_id; empty until it is set.
     */
    fun getRequestIdPart(): String = deviceSign ?: ""

    fun init(context: Context) {
        MMKV.initialize(context.applicationContext)
        AssetsRepository.init(context.applicationContext)
    }

    /**
     * Suspends until the observer gets onNext or onError; onError resumes with defValue, and if
     * the backend calls neither, the coroutine never resumes.
     */
    suspend fun <R> loadValue(storageKey: String, clazz: Class<R>, defValue: R) = suspendCoroutine<R> {
        val query = Request(storageKey)
        val observer = ContinuationObserver<R>(it, defValue)
        dispatch(
            query, Task(
                clazz,
                observer = observer,
                defValue = defValue
            )
        )
    }

    /**
     * The when covers every DataSource value, so a new enum value needs a new branch here.
     */
    fun <R> dispatch(request: Request, response: Task<R>, repository: DataSource = DataSource.Mmkv) {
        when (repository) {
            DataSource.Mmkv -> MmkvStore.readRequest(request, response)
            DataSource.File -> FileRepository.readRequest(request, response)
            DataSource.Network -> RequestExecutor.execute(request, response)
            DataSource.Assets -> AssetsRepository.readRequest(request, response)
        }
    }

    /**
     * Only Mmkv and File can be written; Network and Assets always return false.
     */
    fun write(request: Request, repository: DataSource = DataSource.Mmkv): Boolean =
        when (repository) {
            DataSource.Mmkv -> MmkvStore.writeToDefault(request)
            DataSource.File -> FileRepository.writeToDefault(request)
            else -> false
        }

    /**
     * Calls RequestExecutor.executeSync directly without going through dispatch, so an IOException
     * reaches the caller instead of an observer.
     */
    @Throws(IOException::class)
    fun <T> requestAs(request: Request, clazz: Class<T>) = RequestExecutor.executeSync(request, clazz)

    interface HeaderSet {
        fun getHeaders(): Map<String, String>
    }
}
