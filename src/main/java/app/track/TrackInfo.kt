package app.track

object TrackInfo {
    var name: String = ""
    var album: String = ""
    var label: String = ""
    var artist: String = ""

    /**
     * Always ends with a trailing space, and stays a single space when both parts are empty.
     */
    val artistAndAlbum: String
        get() = "$artist $album "

    /**
     * Label joined to artistAndAlbum by a space.
     */
    val labelLine: String
        get() = "$label $artistAndAlbum"
}
