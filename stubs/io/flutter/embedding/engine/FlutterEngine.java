// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: no Dart VM; a messenger whose other end is played by a registrable Dart side, a plugin registry and a platform view registry.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.HashMap;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final PlatformViewRegistry platformViewRegistry = (viewTypeId, factory) -> {
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    };
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        pluginRegistry = new FlutterEngineConnectionRegistry(
                new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, dartExecutor, platformViewRegistry));
        // As the real engine does: the app's generated registrant, when there is one, adds its plugins.
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterEngineConnectionRegistry getPlugins() {
        return pluginRegistry;
    }

    public FlutterEngineConnectionRegistry getActivityControlSurface() {
        return pluginRegistry;
    }

    /** The platform view factory registered for a view type (what the Dart side creates its platform views with). */
    public PlatformViewFactory getPlatformViewFactory(String viewTypeId) {
        return viewFactories.get(viewTypeId);
    }
}
