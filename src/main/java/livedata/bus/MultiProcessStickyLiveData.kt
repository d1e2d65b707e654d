/*
 * A MutableLiveData for one key that forwards values and observers to a
 * MultiProcessLiveDataHelper. The helper is built on first need from the key, the type EventBus
 * sets and the flag true.
 */
package livedata.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zenbefen.android.lib_base.event.MultiProcessLiveDataHelper

open class MultiProcessStickyLiveData<T>(private val key: String) :
    MutableLiveData<T>() {
    var type: Class<T>? = null
    var helper: MultiProcessLiveDataHelper<T>? = null
    open override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        // Observers go only to the helper; super.observe is not called.
        ensureHelper()
        helper?.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        // Uses the helper only if an earlier observe or setValue created it.
        helper?.observeForever(observer)
    }

    override fun setValue(value: T) {
        super.setValue(value)
        ensureHelper()
        helper?.setValue(value)
    }

    open fun ensureHelper() {
        if (helper == null) {
            helper = MultiProcessLiveDataHelper(
                key, type,
                true
            )
        }
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        helper?.removeObserver(observer)
    }
}
