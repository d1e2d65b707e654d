/*
 * Builds the app's main-thread coroutine dispatcher from a Handler whose messages are
 * asynchronous, so message-queue sync barriers do not hold them back.
 */
@file:JvmName("MainHandlerProvider")

package app.runtime

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

fun Looper.createHandler(async: Boolean): Handler {
    if (async) {
        // API 28 and later use Handler.createAsync. Older levels try the hidden async constructor
        // and fall back to a plain Handler if it is absent.
        return if (Build.VERSION.SDK_INT >= 28) Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, this) as Handler
        else try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(this, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(this)
        }
    } else {
        return Handler(this)
    }
}

@Volatile
private var choreographer: Choreographer? = null

/**
 * Any failure while building the handler yields null rather than failing class initialization.
 */
@JvmField
val MainDispatcher: HandlerDispatcher? = runCatching { Looper.getMainLooper().createHandler(true).asCoroutineDispatcher() }.getOrNull()
