// Stand-in for the io.flutter.plugins.GeneratedPluginRegistrant that the Flutter tool generates: adds the app's Flutter plugins to the engine.
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new wakelock.WakelockPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wakelock, wakelock.WakelockPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new hmas.audio.AudioPlayerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin hmas_audio_player, hmas.audio.AudioPlayerPlugin", e);
        }
    }
}
