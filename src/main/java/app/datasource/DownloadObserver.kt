/*
 * Load callbacks; each defaults to a no-op, so implementers override only what they need.
 */
package app.datasource

interface DownloadObserver<T> {
    fun onComplete() {
    }

    fun onError(e: Throwable) {
    }

    fun onNext(t: T) {
    }

    fun onSubscribe() {
    }
}
