/*
 * Runs launch interceptors as a chain and publishes through LiveData when the chain has finished.
 * The finishing interceptor is added at index 0 at startup and again after clear, so the list
 * never empties. Process starts at the last index, and each default step calls the one below it.
 * The chain ends at the finisher, which removes the splash view and sets finishedState to true.
 */
package launcher

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.log.Logger

object LauncherCenter {
    private const val TAG = "LauncherCenter"
    private val interceptors: MutableList<Interceptor> = mutableListOf()
    private val finishedState = MutableLiveData(false)

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
        Logger
            .logDebugTagged(TAG, "添加启动拦截器:" + interceptor::class.java + ", 对象为: $interceptor")
        interceptors.forEach {
            Logger
                .logDebugTagged(TAG, "当前拦截器列表:" + it::class.java + ", 对象为: $it")
        }
    }

    fun clear() {
        interceptors.clear()
        addDefaultInterceptor()
    }

    fun process(request: LauncherRequest) {
        Logger.logDebugTagged(TAG, "process: ${interceptors.size}")
        // The chain runs over a copy, so interceptors added meanwhile don't shift its indices.
        val mutableInterceptors = interceptors.toMutableList()
        val lastIndex = interceptors.size - 1
        // With [finisher, A, B], B runs at index 2, then A at 1, then the finisher at 0.
        interceptors[lastIndex].intercept(request, mutableInterceptors, lastIndex)
        // Drops the last-added interceptor once the chain returns; the finishing one stays.
        if (interceptors.size > 1) interceptors.remove(interceptors[interceptors.size - 1])
    }

    fun addDefaultInterceptor() {
        interceptors.add(FinishInterceptor())
    }

    internal fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) {
        finishedState.observe(owner, observer)
    }

    init {
        addDefaultInterceptor()
    }

    private class FinishInterceptor : Interceptor {
        override fun intercept(
            request: LauncherRequest,
            interceptors: List<Interceptor>,
            index: Int,
        ) {
            Logger.logDebugTagged(TAG, "结束启动流程")

            request.splashScreenViewProvider?.remove()

            super.intercept(request, interceptors, index)

            finishedState.value = true
        }
    }
}
