/*
 * Maps a string to a content type by case-insensitive name: "image" gives Image, and null or
 * unknown values give Web.
 */
package account.share

//分享内容类型
enum class ShareContentType {
    Web,Image,Video;

    companion object {
        fun fromValue(value: String?): ShareContentType {
            ShareContentType.values().forEach {
                if (it.name.equals(value, true)) {
                    return it
                }
            }
            return Web
        }
    }
}
