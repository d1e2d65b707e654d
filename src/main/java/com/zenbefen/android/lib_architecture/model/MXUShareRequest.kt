/*
 * Carries the fields of one share action and flattens them into string-keyed maps for a caller to
 * pass on. Both map builders always write title, shareType, contentType and contentURL, and add
 * each optional field only when it is non-null. The second builder also flags native poster
 * presentation and appends two fixed entries to the share-type list.
 */
package com.zenbefen.android.lib_architecture.model

import account.share.ShareContentType
import account.share.SharePlatform

data class MXUShareRequest(
    var shareType: String = SharePlatform.WeChat.name,
    var contentType: String = ShareContentType.Web.name,
    val title: String,
    val contentURL: String,
    val brief: String? = null,
    val imageLink: String? = null,
    val shareImageAbsPath: String? = null,
    val shareTypes: List<String>? = null,
    val posters: List<String>? = null,
    val content_type: String? = "",
    val content_title: String? = "",
    val url: String? = "",
    val content_id: String? = "",
    val operate_type: String? = "",
    val realDataType: String? = "1",
    val updateShareData: String? = null,
    val showShareButton: String? = null
) {
    /**
     * Keys differ from property names: title is written as shareTitle and contentURL as shareLink.
     * A null optional leaves its key absent rather than mapped to null.
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["shareTitle"] = title
        map["shareType"] = shareType
        map["contentType"] = contentType
        map["shareLink"] = contentURL
        brief?.let {
            map["shareBrief"] = it
        }
        imageLink?.let {
            map["shareImageURL"] = it
        }
        shareImageAbsPath?.let {
            map["shareImageAbsPath"] = it
        }

        shareTypes?.let {
            map["shareTypes"] = it
        }

        posters?.let {
            map["posters"] = it
        }

        return map
    }

    /**
     * Share parameters where posters are presented natively; "refresh" and
     * "browserOpen" are always among the share types.
     */
    fun toMapWithoutPosters(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["shareTitle"] = title
        map["shareType"] = shareType
        map["contentType"] = contentType
        map["shareLink"] = contentURL
        posters?.let {
            map["posters"] = it
            // nativePresent is set only alongside posters, so a null posters list leaves both keys
            // out.
            map["nativePresent"] = true
        }
        brief?.let {
            map["shareBrief"] = it
        }
        imageLink?.let {
            map["shareImageURL"] = it
        }
        shareImageAbsPath?.let {
            map["shareImageAbsPath"] = it
        }

        // Works on a mutable copy, so the request's own shareTypes list is left unchanged. Entries
        // already present are not added twice, e.g. ["a", "refresh"] becomes ["a", "refresh",
        // "browserOpen"].
        val shareTypes = shareTypes?.toMutableList()
        shareTypes?.let {
            if (!it.contains("refresh")) {
                it.add("refresh")
            }
            if (!it.contains("browserOpen")) {
                it.add("browserOpen")
            }
        }
        map["shareTypes"] = shareTypes ?: listOf("refresh", "browserOpen")
        return map
    }

}
