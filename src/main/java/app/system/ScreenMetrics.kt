package app.system

/** The screen size in px, recorded by the news detail page as it opens. */
object ScreenMetrics {
    /**
     * Both stay 0 until the detail page sets them.
     */
    var screenHeight = 0
    var screenWidth = 0

    fun setHeight(height: Int) {
        screenHeight = height
    }

    fun setWidth(width: Int) {
        screenWidth = width
    }
}
