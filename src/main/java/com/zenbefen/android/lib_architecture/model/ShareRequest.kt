/*
 * Holds one share request and turns it into string-keyed maps. shareType and contentType are
 * mutable and default to the names of the WeChat and Web enum entries.
 */
package com.zenbefen.android.lib_architecture.model

import account.share.ShareContentType
import account.share.SharePlatform

data class ShareRequest(
    var shareType: String = SharePlatform.WeChat.name,
    var contentType: String = ShareContentType.Web.name,
    val shareTitle: String,
    val shareLink: String,
    val shareBrief: String? = null,
    val shareImageURL: String? = null,
    val shareImageAbsPath: String? = null,
    val shareTypes: List<String>? = null,
    val posters: List<String>? = null
) {
    /**
     * Builds an insertion-ordered map: the four required fields first, then each optional field
     * only when it is non-null, so null values never appear as keys.
     */
    fun toMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["shareTitle"] = shareTitle
        map["shareType"] = shareType
        map["contentType"] = contentType
        map["shareLink"] = shareLink
        shareBrief?.let { map["shareBrief"] = it }
        shareImageURL?.let { map["shareImageURL"] = it }
        shareImageAbsPath?.let { map["shareImageAbsPath"] = it }
        shareTypes?.let { map["shareTypes"] = it }
        posters?.let { map["posters"] = it }
        return map
    }

    /**
     * Works like toMap but leaves out the shareTypes and posters lists, so every value in the map
     * is a String.
     */
    fun toMapWithoutPosters(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["shareTitle"] = shareTitle
        map["shareType"] = shareType
        map["contentType"] = contentType
        map["shareLink"] = shareLink
        shareBrief?.let { map["shareBrief"] = it }
        shareImageURL?.let { map["shareImageURL"] = it }
        shareImageAbsPath?.let { map["shareImageAbsPath"] = it }
        return map
    }
}
