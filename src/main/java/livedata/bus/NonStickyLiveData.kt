/*
 * A MutableLiveData whose observe marks each new observer as having already seen the current value
 * by reflecting into LiveData's private fields, so later dispatches skip that value.
 * observeForever is not overridden and keeps the normal replay.
 */
package livedata.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 非粘性事件LiveData
 */
open class NonStickyLiveData<T> : MutableLiveData<T>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        // Each observe call syncs its own observer.
        syncLastVersion(observer)
    }

    /**
     * Copies the value of LiveData field mVersion into this observer's wrapper field mLastVersion. Any
     * exception is swallowed, and the observer stays registered unchanged.
     */
    private fun syncLastVersion(observer: Observer<in T>) {
        try {
            var field = LiveData::class.java.getDeclaredField("mObservers")
            field.isAccessible = true
            val mObservers = field[this]
            val method =
                mObservers!!.javaClass.getDeclaredMethod("get", Any::class.java)
            method.isAccessible = true
            val observerWrapper =
                (method.invoke(mObservers, observer) as? Map.Entry<*, *>)?.value
            if (observerWrapper == null) {
                throw NullPointerException("observerWrapper is null")
            }
            // mLastVersion is declared on the wrapper's superclass, not on its own class.
            val wrapperSuperclass = observerWrapper.javaClass.superclass
                ?: throw NullPointerException(
                    "null cannot be cast to non-null type java.lang.Class<*>"
                )
            field = wrapperSuperclass.getDeclaredField("mLastVersion")
            field.isAccessible = true

            val mVersionField = LiveData::class.java.getDeclaredField("mVersion")
            mVersionField.isAccessible = true
            val mVersion = mVersionField[this]

            // Example: if mVersion is 3, the wrapper now also holds 3, so dispatch skips it until
            // the next setValue raises mVersion to 4.
            field[observerWrapper] = mVersion
        } catch (e: Exception) {
        }
    }
}
