package launcher

interface Interceptor {
    /**
     * By default, passes the request to the previous index. Index 0 ends the chain.
     */
    fun intercept(request: LauncherRequest, interceptors: List<Interceptor>, index: Int) {
        if (index > 0) {
            interceptors[index - 1].intercept(request, interceptors, index - 1)
        }
    }

    /**
     * Hands the request on to the next step, as the default intercept does.
     */
    fun proceed(request: LauncherRequest, interceptors: List<Interceptor>, index: Int) {
        if (index > 0) {
            interceptors[index - 1].intercept(request, interceptors, index - 1)
        }
    }
}
