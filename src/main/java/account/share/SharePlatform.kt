/*
 * Parses a platform name case-insensitively, with null or unknown values defaulting to WeChat, and
 * maps each platform to a string label.
 */
package account.share

//分享平台
enum class SharePlatform {
    WeChat,Friends,Sina,QQ;

    companion object {
        fun fromValue(value: String?): SharePlatform {
            values().forEach {
                if (it.name.equals(value, true)) {
                    return it
                }
            }
            return WeChat
        }

        /**
         * Both WeChat and Friends give "WeChat", and Sina gives "weibo".
         */
        fun getName(type: SharePlatform): String {
            return when (type) {
                WeChat -> {
                    "WeChat"
                }
                Friends -> {
                    "WeChat"
                }
                Sina->{
                    "weibo"
                }
                QQ->{
                    "QQ"
                }
            }
        }

    }

}
