// Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry: the engine's plugins.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /**
     * There is no remove here, unlike Flutter's registry.
     */
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
