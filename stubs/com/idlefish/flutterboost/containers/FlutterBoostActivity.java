// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterBoostActivity: an activity whose content is the stand-in FlutterView naming its route and arguments.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostUtils;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike FlutterBoost's activity, which hands the back key to the Dart side, this stub does not
 * override back, so back simply finishes the activity.
 */
public class FlutterBoostActivity extends Activity implements FlutterViewContainer {
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";
    public static final String EXTRA_UNIQUE_ID = "unique_id";

    private FlutterView flutterView;
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FlutterActivityLaunchConfigs.BackgroundMode.transparent.name().equals(getIntent().getStringExtra(EXTRA_BACKGROUND_MODE))) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        flutterView = new FlutterView(this, getUrl(), getUrlParams());
        setContentView(flutterView);
        onFlutterSurfaceViewCreated(flutterView.getSurfaceView());
        attachToEngine();
        FlutterContainerManager.instance().activateContainer(this);
    }

    public void onFlutterSurfaceViewCreated(FlutterSurfaceView flutterSurfaceView) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        attachToEngine();
        // Only the local container list learns of the resume here; FlutterBoost's activity also
        // tells the Dart side that the page appeared, and on pause that it disappeared, which this
        // stub never does.
        FlutterContainerManager.instance().activateContainer(this);
    }

    @Override
    protected void onDestroy() {
        FlutterContainerManager.instance().removeContainer(this);
        super.onDestroy();
    }

    private void attachToEngine() {
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getActivityControlSurface().attachToActivity(this);
        }
    }

    @Override
    public void detachFromEngineIfNeeded() {
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getActivityControlSurface().detachFromActivity();
        }
    }

    @Override
    public Activity getContextActivity() {
        return this;
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getUrlParams() {
        return (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_URL_PARAM);
    }

    @Override
    public String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = getIntent().hasExtra(EXTRA_UNIQUE_ID) ? getIntent().getStringExtra(EXTRA_UNIQUE_ID) : FlutterBoostUtils.createUniqueId(getUrl());
        }
        return uniqueId;
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private boolean destroyEngineWithActivity = false;
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();
        private String url;
        private HashMap<String, Object> params;
        private String uniqueId;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            this.params = params == null ? null : new HashMap<>(params);
            return this;
        }

        public CachedEngineIntentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, FlutterBoost.ENGINE_ID)
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_URL_PARAM, params);
            if (uniqueId != null) {
                intent.putExtra(EXTRA_UNIQUE_ID, uniqueId);
            }
            return intent;
        }
    }
}
