package a1;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mini program's link: dravonor://<appId>/<page path>?<extra data>, e.g.
 * dravonor://abc/pages/detail/index?id=5 opens app "abc" at "pages/detail/index" with {"id":"5"}.
 */
public class UrlUtil {
    public static String parseAppId(String url) {
        return Uri.parse(url).getHost();
    }

    public static boolean hasRedirectPath(String url) {
        return !TextUtils.isEmpty(parseRedirectPath(url));
    }

    public static String parseRedirectPath(String url) {
        // Leading slashes are removed, so "/pages/detail/index" becomes "pages/detail/index". A
        // link with no path gives "".
        String path = Uri.parse(url).getPath();
        if (path == null) return "";
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    public static JSONObject parseExtraData(String url) {
        Uri uri = Uri.parse(url);
        JSONObject data = new JSONObject();
        // Values are strings, and a repeated name keeps its first value: ?id=5&id=6 gives
        // {"id":"5"}.
        for (String name : uri.getQueryParameterNames()) {
            try {
                data.put(name, uri.getQueryParameter(name));
            } catch (JSONException ignored) {
            }
        }
        return data;
    }

    /** The wgt file of a uni-app id ("__UNI__abc" -> "__UNI__abc.wgt"). */
    public static String parseWgtPath(String uniAppId) {
        return uniAppId + ".wgt";
    }
}
