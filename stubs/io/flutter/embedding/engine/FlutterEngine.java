// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: no Dart VM; a messenger whose other end is played by a registrable Dart side, a plugin registry and a platform view registry, whose views the Dart side creates in the Flutter page on top.
package io.flutter.embedding.engine;

import android.content.Context;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.idlefish.flutterboost.FlutterBoostUtils;
import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.HashMap;
import java.util.Map;

public class FlutterEngine {
    /** The channel on which the Dart side creates ({id, viewType, height, params}) and disposes ({id}) platform views. */
    public static final String PLATFORM_VIEWS_CHANNEL = "flutter/platform_views";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final PlatformViewRegistry platformViewRegistry = (viewTypeId, factory) -> {
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    };
    private final Map<Integer, PlatformView> platformViews = new HashMap<>();
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        pluginRegistry = new FlutterEngineConnectionRegistry(
                new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, dartExecutor, platformViewRegistry));
        new MethodChannel(dartExecutor, PLATFORM_VIEWS_CHANNEL).setMethodCallHandler((call, result) -> {
            int id = ((Number) call.argument("id")).intValue();
            if ("create".equals(call.method)) {
                String viewType = call.argument("viewType");
                PlatformViewFactory factory = viewFactories.get(viewType);
                if (factory == null) {
                    throw new IllegalArgumentException("No factory for view type " + viewType);
                }
                FlutterViewContainer top = FlutterContainerManager.instance().getTopContainer();
                FlutterView page = FlutterBoostUtils.findFlutterView(top instanceof Fragment
                        ? ((Fragment) top).getView() : top.getContextActivity().getWindow().getDecorView());
                PlatformView view = factory.create(top.getContextActivity(), id, call.argument("params"));
                platformViews.put(id, view);
                Number height = call.argument("height");
                page.addPlatformView(view.getView(), height == null ? -1 : height.floatValue());
                view.onFlutterViewAttached(page);
            } else if ("dispose".equals(call.method)) {
                PlatformView view = platformViews.remove(id);
                ((ViewGroup) view.getView().getParent()).removeView(view.getView());
                view.onFlutterViewDetached();
                view.dispose();
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
        // As the real engine does: the app's generated registrant, when there is one, adds its plugins.
        try {
            // An exception inside registerWith arrives as InvocationTargetException and is dropped
            // silently; the real engine logs it.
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
