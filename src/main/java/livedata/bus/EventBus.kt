/*
 * Holds one process-wide map from string keys to MutableLiveData; the first lookup for a key
 * creates the entry, and every later lookup returns that same object. getWithDefault seeds a plain
 * instance with a default, getOrCreateLiveData picks plain or non-sticky, and
 * getOrCreateMultiProcessLiveData picks a multi-process class. Whichever of these runs first for a
 * key fixes its class and start value.
 */
package livedata.bus

import androidx.lifecycle.MutableLiveData

/**
 * desc   : 全局EventBus，使用依靠LiveDataBus实现
 */
object EventBus {

    private val liveDataMap = HashMap<String, MutableLiveData<*>>()

    /**
     * A default passed after the key exists is ignored: getIntLiveData("a") then
     * getIntLiveDataWithDefault("a", 5) returns the same object, still holding 0.
     */
    fun <T> getWithDefault(key: String, clz: Class<T>, defaultValue: T?): MutableLiveData<T> {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap[key] = MutableLiveData(defaultValue)
        }
        // The cast is unchecked under erasure, so an entry created for another type is returned
        // unchanged.
        return liveDataMap[key] as MutableLiveData<T>
    }

    @Synchronized
    private fun <T> getOrCreateLiveData(key: String, type: Class<T>, sticky: Boolean): MutableLiveData<T> {
        if (!liveDataMap.containsKey(key)) {
            // Sticky keys get a plain MutableLiveData, which hands its current value to each new
            // observer.
            if (sticky) {
                liveDataMap[key] = MutableLiveData<T>()
            } else {
                liveDataMap[key] = NonStickyLiveData<T>()
            }
        }
        return liveDataMap[key] as MutableLiveData<T>
    }

    @Synchronized
    fun <T> getOrCreateMultiProcessLiveData(
        key: String, type: Class<T>, sticky: Boolean,
        isMultiProcess: Boolean
    ): MutableLiveData<T> {
        if (!liveDataMap.containsKey(key)) {
            if (!isMultiProcess) {
                return getOrCreateLiveData(key, type, sticky)
            } else {
                if (sticky) {
                    // type is set straight after construction so that the helper built later by
                    // ensureHelper receives it.
                    liveDataMap[key] = MultiProcessStickyLiveData<T>(key)
                    (liveDataMap[key] as MultiProcessStickyLiveData<T>).type = type
                } else {
                    liveDataMap[key] = MultiProcessNonStickyLiveData<T>(key)
                    (liveDataMap[key] as MultiProcessNonStickyLiveData<T>).type = type
                }
            }
        }
        return liveDataMap[key] as MutableLiveData<T>
    }

    /**
     * Only the map entry goes; holders of the old object keep it, and the next lookup creates a
     * new one.
     */
    fun remove(key: String) {
        liveDataMap.remove(key)
    }

    public fun <T> getLiveDataOrNull(key: String, clz: Class<T>): MutableLiveData<T> {
        return getWithDefault(key, clz, null)
    }

    fun getBooleanLiveData(key: String): MutableLiveData<Boolean> {
        return getLiveDataOrNull(key, Boolean::class.java)
    }

    fun getIntLiveData(key: String): MutableLiveData<Int> {
        return getIntLiveDataWithDefault(key, 0)
    }

    fun getIntLiveDataWithDefault(key: String, defaultValue: Int?): MutableLiveData<Int> {
        return getWithDefault(key, Int::class.java, defaultValue)
    }

    // The names other parts call the same lookups by.
    fun <T> get(key: String, clz: Class<T>, defaultValue: T?) = getWithDefault(key, clz, defaultValue)
    fun <T> event(key: String, clz: Class<T>, defaultValue: T?) = getWithDefault(key, clz, defaultValue)
    fun <T> channel(key: String, clz: Class<T>, defaultValue: T?) = getWithDefault(key, clz, defaultValue)
    fun <T> withDefault(key: String, clz: Class<T>, defaultValue: T?) = getWithDefault(key, clz, defaultValue)
    fun <T> getLiveData(key: String, clz: Class<T>, defaultValue: T?) = getWithDefault(key, clz, defaultValue)
    fun booleanEvent(key: String) = getBooleanLiveData(key)
    fun intEvent(key: String) = getIntLiveData(key)
    fun getEvent(key: String) = getIntLiveData(key)
    fun <T> observeEvent(key: String, type: Class<T>, sticky: Boolean) = getOrCreateLiveData(key, type, sticky)
    fun <T> get(key: String, type: Class<T>, sticky: Boolean, isMultiProcess: Boolean) =
        getOrCreateMultiProcessLiveData(key, type, sticky, isMultiProcess)
    fun unregister(key: String) = remove(key)
}
