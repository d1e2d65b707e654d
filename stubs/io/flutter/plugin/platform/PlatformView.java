// Stand-in for Flutter's io.flutter.plugin.platform.PlatformView: a native view shown inside a Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    default void onInputConnectionLocked() {
    }

    default void onInputConnectionUnlocked() {
    }

    void dispose();
}
