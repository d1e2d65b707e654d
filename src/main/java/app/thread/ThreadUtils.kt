/*
 * Builds a thread that runs block, applies only the options given, and starts it unless start is
 * false.
 */
@file:JvmName("ThreadUtils")

package app.thread

fun createThread(
    start: Boolean = true,
    daemon: Boolean = false,
    classLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {

        override fun run() {
            block()
        }

    }
    if (daemon) {
        thread.isDaemon = true
    }
    // The default of -1 keeps the priority inherited from the creating thread.
    if (priority > 0) {
        thread.priority = priority
    }
    if (name != null) {
        thread.name = name
    }
    if (classLoader != null) {
        thread.contextClassLoader = classLoader
    }
    if (start) {
        thread.start()
    }
    return thread
}
