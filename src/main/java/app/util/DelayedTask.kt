package app.util

import java.util.concurrent.TimeUnit
import mh.a_2
import wg.b_2
import xg.g_2
import xg.k_2
import xg.l_2
import yg.c_2

class DelayedTask {
    /**
     * Holds only the latest subscription; calling schedule again overwrites it and the earlier
     * timer can no longer be disposed here.
     */
    private var disposable: c_2? = null

    fun dispose() {
        if (disposable != null) {
            val current = disposable
            if (!current!!.b()) {
                disposable!!.dispose()
            }
        }
    }

    fun schedule(
        action: () -> Unit,
        intervalMillis: Long,
        subscribeOn: l_2 = a_2.b(),
        observeOn: l_2 = b_2.e()
    ) {
        // Emits once after intervalMillis, then completes, which disposes the subscription.
        g_2.o(intervalMillis, TimeUnit.MILLISECONDS)
            .n(subscribeOn)
            .g(observeOn)
            .a(object : k_2<Long> {
                override fun onNext(value: Long) {
                    action.invoke()
                }

                override fun onError(e: Throwable) {
                    dispose()
                }

                override fun a(disposable: c_2) {
                    this@DelayedTask.disposable = disposable
                }

                override fun onComplete() {
                    dispose()
                }
            })
    }
}
