// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewFactory: creates the platform views of one view type (creation arguments arrive as objects, so no codec).
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
