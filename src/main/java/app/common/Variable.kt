package app.common

/**
 * Values shared by the image and video loaders; referer is sent as the Referer header when set.
 */
object Variable {
    /**
     * Global and mutable: a change applies to every load that starts afterwards.
     */
    var referer: String = ""
}
