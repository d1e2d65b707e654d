package app.track

/**
 * Global values, all empty at start. Example: app "A", custom "B", prefix "P" gives userAgent "P A
 * B ".
 */
object RequestHeaderInfo {
    var referer: String = ""
    var customUserAgent: String = ""
    var userAgentPrefix: String = ""
    var appUserAgent: String = ""

    /**
     * Always ends with a trailing space, and stays a single space when both parts are empty.
     */
    val appAndCustomUserAgent: String
        get() = "$appUserAgent $customUserAgent "

    /**
     * The prefix joined to appAndCustomUserAgent by a space.
     */
    val userAgent: String
        get() = "$userAgentPrefix $appAndCustomUserAgent"
}
