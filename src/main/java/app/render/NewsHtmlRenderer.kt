/*
 * Rewrites news HTML for display. Hidden placeholder nodes named by hmas_mark become sized
 * component nodes described by a JSON map, and two script markers receive client settings and news
 * data. extractHmasTag picks the element name for the generated nodes, and readAssetText loads
 * bundled assets as UTF-8 text.
 */
package app.render

import android.content.Context
import storage.PreferenceStore
import app.system.MediaConfig
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

object NewsHtmlRenderer {

    /**
     * Six %s slots, in order: tag, class name suffix, component type, ratio, style_code and
     * closing tag; %% gives a literal percent sign.
     */
    private val componentTemplate = "<%s class=\"scroll-render hmas-srid-%s\" data-component-type='%s' data-component-ratio='%s' style=\"width: 100%%; height: 10px; %s\"></%s>\n"

    /**
     * 将资产文件内容读为字符串。
     */
    fun readAssetText(context: Context, fileName: String): String {
        return try {
            val input = context.assets.open(fileName)
            val length = input.available()
            val fileContentBytes = ByteArray(length)
            input.read(fileContentBytes)
            input.close()
            String(fileContentBytes, Charsets.UTF_8)
        } catch (e: IOException) {
            ""
        }
    }

    /**
     * 将新闻 HTML 中的 hmas_mark 占位节点替换为真实组件节点，并注入客户端/新闻信息。
     */
    @Throws(JSONException::class)
    fun renderNewsContent(
        content: String,
        data: String,
        newsInfo: String?,
        hmasMark: String?
    ): String {
        var contentText = content
        // 1. 组件节点替换
        val nodeTag = if (hmasMark.isNullOrBlank()) "div" else hmasMark
        // A placeholder matches only with this exact style attribute and closing tag; a null or
        // blank hmasMark falls back to div.
        val regex = Regex("""<$nodeTag hmas_mark="(.*?)" style="display:none"></$nodeTag>""")
        regex.findAll(contentText).forEach { matchResult ->
            val preNodeText = matchResult.value
            // 11 is the length of hmas_mark=" so the name runs from just after that opening quote
            // up to the next quote.
            val hmasName = preNodeText.substring(
                preNodeText.lastIndexOf("hmas_mark=\"") + 11,
                preNodeText.indexOf("\"", preNodeText.lastIndexOf("hmas_mark=\"") + 11)
            )
            // getJSONObject throws JSONException when data has no entry for this name, which
            // aborts the render.
            val componentInfo = JSONObject(data).getJSONObject(hmasName)
            // The type is the text before the first underscore, so audio_3 gives audio; the name
            // must contain an underscore.
            val componentType = hmasName.substring(0, hmasName.indexOf("_"))
            val ratio = MediaConfig.parseAspectRatio(hmasName, componentInfo.optString("aspect"))
            val tag = extractHmasTag(content)

            contentText = contentText.replace(matchResult.value, String.format(componentTemplate,
                tag,
                hmasName,
                componentType,
                ratio.toString(),
                componentInfo.optString("style_code", ""),
                tag
            ), false)
        }

        // 2. 客户端信息注入
        contentText = contentText.replace(
            "window.clientInfo",
            "window.clientInfo = { hmas_nightStyle : \"" +
                (if (PreferenceStore.getBoolean("flutter.hmas_newsDarkMode", false)) 1 else 0) +
                "\", hmas_fontSize : \"" + PreferenceStore.getLong("flutter.hmas_newsFontSize", 2L) + "\" }",
            false
        )
        // 3. 新闻信息注入
        return contentText.replace("window.newsInfo", "window.newsInfo = " + newsInfo, false)
    }

    fun extractHmasTag(content: String): String {
        val regex = Regex("""window.hmas_tag = "(.*?)"""")
        var tag = ""
        regex.findAll(content).forEach { matchResult ->
            val preNodeText = matchResult.value
            // 19 is the length of window.hmas_tag = " and the last match wins; no match or a blank
            // value yields span.
            tag = preNodeText.substring(
                preNodeText.lastIndexOf("window.hmas_tag = \"") + 19,
                preNodeText.indexOf("\"", preNodeText.lastIndexOf("window.hmas_tag = \"") + 19)
            )
        }
        if (tag.isBlank()) {
            return "span"
        }
        return tag
    }
}
