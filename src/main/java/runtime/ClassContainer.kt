package runtime

/**
 * Exposes the Java class behind an hi.g_2 value.
 */
interface ClassContainer : hi.g_2 {
    val jClass: Class<*>
}
