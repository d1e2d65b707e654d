/*
 * Parses the bridge's return urls and runs asset scripts in a page. Both return-url parsers strip
 * the return prefix and split the rest on slashes: the first segment is the function and the
 * remaining ones are the data.
 */
package bridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The JS bridge's url protocol: the page asks native to fetch its queue with "yy://", and answers
 * a native call with "yy://return/{function}/{data}".
 */
public class BridgeUtil {
    public static final String RETURN_DATA = "yy://return/";
    public static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";

    public static String parseFunctionName(String jsUrl) {
        // E.g. javascript:WebViewJavascriptBridge._handleMessageFromNative({...}); becomes
        // _handleMessageFromNative, because the greedy pattern removes everything from the first
        // parenthesis to the last ");".
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    public static String getDataFromReturnUrl(String url) {
        // Checked first so that the queue's whole tail is returned even if it contains slashes.
        if (url.startsWith(FETCH_QUEUE)) {
            return url.replace(FETCH_QUEUE, "");
        }
        String[] functionAndData = url.replace(RETURN_DATA, "").split("/");
        if (functionAndData.length >= 2) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < functionAndData.length; i++) {
                sb.append(functionAndData[i]);
            }
            return sb.toString();
        }
        return null;
    }

    public static String getFunctionFromReturnUrl(String url) {
        String[] functionAndData = url.replace(RETURN_DATA, "").split("/");
        return functionAndData.length >= 1 ? functionAndData[0] : null;
    }

    /** Runs the asset script in the page. */
    public static void webViewLoadLocalJs(Context context, WebView view, String path) {
        StringBuilder script = new StringBuilder();
        // Each newline that readLine drops is restored, so a line comment does not swallow the
        // lines after it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                script.append(line).append('\n');
            }
        } catch (IOException e) {
            return;
        }
        view.loadUrl("javascript:" + script);
    }
}
