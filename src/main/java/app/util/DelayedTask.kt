/*
 * Runs an action once after a delay using an RxJava timer, subscribing on one scheduler and
 * delivering on another, the main thread by default. The instance keeps the Disposable of its
 * latest schedule call, so dispose can cancel a pending action. Completion or error disposes it
 * automatically.
 */
package app.util

import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class DelayedTask {
    private var disposable: Disposable? = null

    /**
     * Does nothing before any schedule call or once the subscription is already disposed.
     */
    fun dispose() {
        if (disposable != null) {
            val current = disposable
            if (!current!!.isDisposed) {
                disposable!!.dispose()
            }
        }
    }

    fun schedule(
        action: () -> Unit,
        intervalMillis: Long,
        subscribeOn: Scheduler = Schedulers.io(),
        observeOn: Scheduler = AndroidSchedulers.mainThread()
    ) {
        Observable.timer(intervalMillis, TimeUnit.MILLISECONDS)
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .subscribe(object : Observer<Long> {
                // The timer emits a single value, so the action runs once.
                override fun onNext(value: Long) {
                    action.invoke()
                }

                override fun onError(e: Throwable) {
                    dispose()
                }

                override fun onSubscribe(disposable: Disposable) {
                    this@DelayedTask.disposable = disposable
                }

                override fun onComplete() {
                    dispose()
                }
            })
    }
}
