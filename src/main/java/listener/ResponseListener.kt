package listener

/** Hears the answer of a ReflectHttpRequest or ReflectTaskTrigger call: the body text, or the error. */
interface ResponseListener {
    fun onSuccess(result: String)

    /**
     * The failure of the call, given where onSuccess would get the body text.
     */
    fun onError(e: Throwable)
}
