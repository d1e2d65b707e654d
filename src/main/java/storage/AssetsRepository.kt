package storage

import android.content.Context
import request.Request
import request.Task

object AssetsRepository {

    /**
     * Set by init; a read before it throws inside the try and reaches onError.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    /**
     * Reads the asset at request.key as text and hands it to the task's mapper; a missing asset or a
     * mapper failure goes to onError.
     */
    internal fun <R> readRequest(request: Request, response: Task<R>) {
        val result = try {
            val text = context.assets.open(request.key).use { it.readBytes().toString(request.charset) }
            response.mapper.apply(text)
        } catch (e: Exception) {
            response.observer.onError(e)
            return
        }
        // onNext stays outside the try, so an exception from the observer propagates instead of
        // becoming onError.
        response.observer.onNext(result)
    }
}
