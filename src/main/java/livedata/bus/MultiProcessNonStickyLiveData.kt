/*
 * Behaves as MultiProcessStickyLiveData, except that ensureHelper builds its helper with the flag
 * false.
 */
package livedata.bus

import com.zenbefen.android.lib_base.event.MultiProcessLiveDataHelper

class MultiProcessNonStickyLiveData<T>(private val key: String) :
    MultiProcessStickyLiveData<T>(key) {
    public override fun ensureHelper() {
        if (helper == null) {
            helper = MultiProcessLiveDataHelper(key, type, false)
        }
    }
}
