/*
 * Clickable span for the privacy-policy name. It draws that text in a fixed color without
 * underline, and on click opens its url through SchemeNavigator using the context it was given.
 */
package com.zenbefen.android.comp_geyan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.content.Context
import navigation.SchemeNavigator

internal class PrivacySpan(private var url:String, private var activity: Context) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        try {
            //隐私协议文本颜色
            ds.color = -0xc68c01
            //隐私协议文本是否有下划线
            ds.isUnderlineText = false
        } catch (e: Throwable) {
        }
    }

    override fun onClick(view: View) {
        SchemeNavigator.openUrl(url, activity)
    }


}
