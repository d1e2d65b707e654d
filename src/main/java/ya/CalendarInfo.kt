package ya

/** One reminder: the event is keyed by accountName@domain in its description (see CalendarEventChecker.buildKey). */
class CalendarInfo(
    val title: String,
    private val domain: String,
    private val accountName: String,
    val startTime: String,
    val endTime: String
) {
    /**
     * Getters for the private fields; title and the times are public properties.
     */
    fun getAccountName() = accountName
    fun getDomain() = domain
}
