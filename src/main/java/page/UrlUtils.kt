package page

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Url helpers of the web page: query parameters, and links another app opens. */
object UrlUtils {
    fun parseParams(url: String): Map<String, String> {
        val uri = Uri.parse(url)
        // A parameter without a value maps to an empty string; a repeated name keeps only its
        // first value.
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
    }

    /** A link of another scheme goes to the app that takes it; false when none does. */
    fun tryOpenApp(context: Context, url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Without this check startActivity would throw for a scheme no app handles.
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
