/*
 * Decodes a bitmap off the main thread with the QrDecoder last set, then hands the text to a
 * callback. decodeQr wraps decodeAndEmit in an Observable and subscribes a QrScanObserver. The
 * observer forwards the single emitted value or, on error, an empty string. setDecoder must be
 * called first, since without a decoder every result is empty.
 */
package app.util

import android.graphics.Bitmap
import app.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object QrUtils {
    /**
     * Read at decode time on the io thread, so replacing it affects decodes that have not yet run.
     */
    private var decoder: QrDecoder? = null

    fun setDecoder(decoder: QrDecoder?) {
        QrUtils.decoder = decoder
    }

    private fun decodeAndEmit(bitmap: Bitmap, emitter: ObservableEmitter<String>) {
        Logger.logDebugTagged(
            "QRUtil",
            "当前线程名: " + Thread.currentThread()
        )
        var str: String? = decoder?.decode(bitmap)
        if (str == null) {
            str = ""
        }
        emitter.onNext(str)
        emitter.onComplete()
    }

    /**
     * Decoding runs on the scheduler passed to subscribeOn and the result is delivered on the one
     * passed to observeOn.
     */
    fun decodeQr(bitmap: Bitmap, onResult: (String) -> Unit) {
        // The subscription is not kept, so a started decode cannot be cancelled.
        Observable.create<String> { emitter ->
            decodeAndEmit(
                bitmap,
                emitter
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                QrScanObserver(onResult)
            )
    }

    class QrScanObserver(private val onResult: (String) -> Unit) : Observer<String> {
        override fun onSubscribe(disposable: Disposable) {
            Logger.logDebugTagged("QRUtil", "onSubscribe")
        }

        override fun onNext(result: String) {
            Logger.logDebugTagged("QRUtil", "onNext")
            onResult.invoke(result)
        }

        /**
         * An exception thrown by the decoder arrives here through Observable.create, so the
         * callback still receives one result.
         */
        override fun onError(e: Throwable) {
            Logger.logDebugTagged("QRUtil", "onError： $e")
            onResult.invoke("")
        }

        override fun onComplete() {
            Logger.logDebugTagged("QRUtil", "onComplete")
        }
    }
}
