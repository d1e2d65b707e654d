// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterViewContainer: a page (activity or fragment) showing a Flutter route.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import java.util.Map;

public interface FlutterViewContainer {
    Activity getContextActivity();

    String getUrl();

    Map<String, Object> getUrlParams();

    String getUniqueId();

    void detachFromEngineIfNeeded();
}
