/*
 * Wraps one private preferences file, hoo_sdk, behind a single shared instance. init must run
 * before getString or putString, because prefs stays null until then; putString saves with apply,
 * so reads see the value at once while the disk write happens in the background.
 */
package a1;

import android.content.Context;
import android.content.SharedPreferences;

/** The Hoo SDK's own preferences (wgt and run versions, saved wgt paths). */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();
    private SharedPreferences prefs;

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hoo_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
