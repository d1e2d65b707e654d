package app.util

/**
 * 统一处理布尔值、数字、字符串等多种类型的真值判断。
 */
fun isTruthy(value: Any?): Boolean = when (value) {
    is Boolean -> value
    is Int -> value == 1
    is Long -> value == 1L
    is String -> listOf("1", "yes", "true").contains(value)
    is Float -> value == 1f
    else -> false
}
