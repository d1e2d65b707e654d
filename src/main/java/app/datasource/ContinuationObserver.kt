/*
 * Turns the DownloadObserver callbacks into one coroutine resume: onNext resumes with the value,
 * and onError resumes with defValue instead of an exception.
 */
package app.datasource

import kotlin.coroutines.Continuation

class ContinuationObserver<T>(val continuation: Continuation<T>, val defValue: T) : DownloadObserver<T> {
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        continuation.resumeWith(Result.success(defValue))
    }

    override fun onNext(t: T) {
        continuation.resumeWith(Result.success(t))
    }

    override fun onSubscribe() {
    }
}
