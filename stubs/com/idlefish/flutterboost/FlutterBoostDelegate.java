// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostDelegate: the app opens native and Flutter routes.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
