// Stand-in for Flutter's io.flutter.embedding.engine.renderer.FlutterUiDisplayListener: told when a Flutter view shows its first frame.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
