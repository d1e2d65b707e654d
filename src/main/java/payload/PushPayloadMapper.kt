package payload

/** A push message's extras as strings; absent (null) extras are left out. */
object PushPayloadMapper {
    /**
     * Other values become text through toString, e.g. the number 3 becomes "3".
     */
    fun toStringMap(values: Map<String, Any?>): Map<String, String> =
        values.filterValues { it != null }.mapValues { it.value.toString() }
}
