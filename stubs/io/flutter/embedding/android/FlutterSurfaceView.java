// Stand-in for Flutter's io.flutter.embedding.android.FlutterSurfaceView: the surface a Flutter view renders to (nothing is rendered here).
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }
}
