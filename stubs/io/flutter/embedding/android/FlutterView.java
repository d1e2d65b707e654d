// Stand-in for Flutter's io.flutter.embedding.android.FlutterView: instead of a rendered Dart page, a plain text naming the route and its arguments, with the page's platform views below it, over a FlutterSurfaceView.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterView extends FrameLayout {
    private final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    private final FlutterSurfaceView surfaceView;
    private final LinearLayout content;
    private boolean displaying;

    public FlutterView(Context context, String url, Map<String, Object> urlParams) {
        super(context);
        surfaceView = new FlutterSurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView page = new TextView(context);
        page.setText("Flutter page: " + url + "\n" + urlParams);
        page.setTextColor(Color.BLACK);
        page.setBackgroundColor(Color.WHITE);
        page.setPadding(24, 24, 24, 24);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows a platform view below the route text, the page's width and the given height in logical pixels (else its own). */
    public void addPlatformView(View view, float height) {
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * getResources().getDisplayMetrics().density));
    }

    public FlutterSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** Like the real renderer: a listener added after the first frame is told at once. */
    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (displaying) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first frame is faked one main-loop turn after attach; the real view waits for the
        // engine to render one.
        post(() -> {
            if (!displaying) {
                displaying = true;
                for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
                    listener.onFlutterUiDisplayed();
                }
            }
        });
    }
}
