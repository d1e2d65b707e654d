// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost: one stand-in engine, the app's route delegate (also for the Dart side's route requests), the activity queue, events to the Dart side.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";
    /** The channel on which the Dart side receives sendEventToFlutter's events ({key, arguments}). */
    public static final String EVENT_CHANNEL = "flutter_boost/event";
    /** The channel on which the Dart side asks for routes: pushNativeRoute and pushFlutterRoute, {pageName, arguments, uniqueId, opaque}. */
    public static final String ROUTE_CHANNEL = "flutter_boost/route";

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private LinkedList<Activity> activityQueue = null;
    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    /** Each setup starts a new engine and follows the activities of the given application. */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        engine = new FlutterEngine(application);
        new MethodChannel(engine.getDartExecutor(), ROUTE_CHANNEL).setMethodCallHandler((call, result) -> {
            Map<String, Object> arguments = call.argument("arguments");
            FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName(call.argument("pageName"))
                    .arguments(arguments == null ? null : new HashMap<>(arguments)).uniqueId(call.argument("uniqueId"))
                    .opaque(!Boolean.FALSE.equals(call.argument("opaque"))).build();
            if ("pushNativeRoute".equals(call.method)) {
                delegate.pushNativeRoute(options);
            } else if ("pushFlutterRoute".equals(call.method)) {
                delegate.pushFlutterRoute(options);
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
        final LinkedList<Activity> queue = new LinkedList<>();
        activityQueue = queue;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { queue.remove(activity); queue.push(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { queue.remove(activity); queue.push(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { queue.remove(activity); }
        });
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    /** The top activity, or null before any activity was created. */
    public Activity currentActivity() {
        return activityQueue == null ? null : activityQueue.peek();
    }

    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        Map<String, Object> event = new HashMap<>();
        event.put("key", key);
        event.put("arguments", args);
        engine.getDartExecutor().send(EVENT_CHANNEL, event, null);
    }
}
