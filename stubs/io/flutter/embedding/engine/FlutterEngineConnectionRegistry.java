// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngineConnectionRegistry: attaches plugins to the engine and ActivityAware plugins to the showing activity.
package io.flutter.embedding.engine;

import android.app.Activity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngineConnectionRegistry implements PluginRegistry {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;

    FlutterEngineConnectionRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    @Override
    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        // Only ActivityAware plugins get the activity here; Flutter's registry also attaches
        // ServiceAware, BroadcastReceiverAware and ContentProviderAware plugins.
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(binding());
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    public void attachToActivity(Activity activity) {
        if (this.activity != null) {
            detachFromActivity();
        }
        this.activity = activity;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding());
            }
        }
    }

    /**
     * Runs even when no activity is attached, where Flutter logs an error and tells no plugin.
     */
    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activity = null;
    }

    private ActivityPluginBinding binding() {
        final Activity attached = activity;
        return () -> attached;
    }
}
