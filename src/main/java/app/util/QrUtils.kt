package app.util

import android.graphics.Bitmap
import app.log.Logger
import mh.a_2
import wg.b_2
import xg.g_2
import xg.h_2
import xg.k_2
import yg.c_2

object QrUtils {
    private var decoder: QrDecoder? = null

    fun setDecoder(decoder: QrDecoder?) {
        QrUtils.decoder = decoder
    }

    private fun decodeAndEmit(bitmap: Bitmap, emitter: h_2<String>) {
        Logger.logDebugTagged(
            "QRUtil",
            "当前线程名: " + Thread.currentThread()
        )
        // A missing decoder or failed decode both emit "", so callers cannot tell the two apart.
        var str: String? = decoder?.decode(bitmap)
        if (str == null) {
            str = ""
        }
        emitter.onNext(str)
        emitter.onComplete()
    }

    /**
     * Decoding runs on the scheduler passed to n and the result is delivered on the one passed to
     * g.
     */
    fun decodeQr(bitmap: Bitmap, onResult: (String) -> Unit) {
        g_2.d<String> { emitter ->
            decodeAndEmit(
                bitmap,
                emitter
            )
        }.n(a_2.b())
            .g(b_2.e())
            .a(
                QrScanObserver(onResult)
            )
    }

    class QrScanObserver(private val onResult: (String) -> Unit) : k_2<String> {
        override fun a(disposable: c_2) {
            Logger.logDebugTagged("QRUtil", "onSubscribe")
        }

        override fun onNext(obj: String) {
            Logger.logDebugTagged("QRUtil", "onNext")
            onResult.invoke(obj)
        }

        override fun onError(e: Throwable) {
            Logger.logDebugTagged("QRUtil", "onError： $e")
            // Errors also report "" so the callback is always invoked once.
            onResult.invoke("")
        }

        override fun onComplete() {
            Logger.logDebugTagged("QRUtil", "onComplete")
        }
    }
}
