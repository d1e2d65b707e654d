/*
 * Holds one playable item built from a loose argument map, with its identity resting solely on its
 * source URL. create reads known keys, casts each present value to its expected type and leaves
 * the defaults for absent ones; equals, hashCode and toString all use only sourceUrl.
 */
package player.menu

import android.text.TextUtils

/**
 * 播放实体类
 */
class PlayBean(
        val sourceUrl: String
) {
    var id: String = ""
    var title: String = ""
    var picUrl: String = ""
    var moreLink = mutableMapOf<String, Any>()
    var live: Boolean = false
    var vertical: Boolean = false
    var interactive: Boolean = false
    var supportTv: Boolean = true
    var aspectRatio: Double? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayBean) return false

        if (sourceUrl != other.sourceUrl) return false

        return true
    }

    override fun hashCode(): Int {
        return sourceUrl.hashCode()
    }

    override fun toString(): String {
        return "PlayBean(sourceUrl=$sourceUrl)"
    }

    companion object {

        fun create(args: Map<String, Any?>): PlayBean {
            var url = args["sourceUrl"]

            // A missing, non-string or empty sourceUrl yields a bean with an empty URL, which
            // PlayerController.startPlay then skips.
            if (url !is String || TextUtils.isEmpty(url)) {
                return PlayBean("")
            }

            return PlayBean(url).also {
                // A present value of the wrong type throws ClassCastException instead of being
                // ignored.
                if (args["id"] != null)
                    it.id = args["id"] as String
                if (args["title"] != null)
                    it.title = args["title"] as String
                if (args["picUrl"] != null)
                    it.picUrl = args["picUrl"] as String
                if (args["isLive"] != null)
                    it.live = args["isLive"] as Boolean
                if (args["isVertical"] != null)
                    it.vertical = args["isVertical"] as Boolean
                if (args["moreLink"] != null)
                    it.moreLink = args["moreLink"] as MutableMap<String, Any>
                if (args["isSupportTv"] != null)
                    it.supportTv = args["isSupportTv"] as Boolean
                var aspectRatio = args["aspectRatio"]
                // Only a positive Double is kept; an Int or 0.0 leaves aspectRatio null.
                if (aspectRatio is Double && aspectRatio > 0)
                    it.aspectRatio = aspectRatio
            }
        }
    }
}
