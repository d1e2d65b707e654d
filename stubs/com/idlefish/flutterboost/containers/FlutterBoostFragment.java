// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterBoostFragment: a fragment whose view is the stand-in FlutterView naming its route and arguments.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostUtils;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.HashMap;
import java.util.Map;

public class FlutterBoostFragment extends Fragment implements FlutterViewContainer {
    static final String ARG_URL = "url";
    static final String ARG_URL_PARAM = "url_param";
    static final String ARG_UNIQUE_ID = "unique_id";
    static final String ARG_RENDER_MODE = "flutterview_render_mode";
    static final String ARG_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";

    private String uniqueId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The render and transparency modes the builder stores are never read here, whereas
        // FlutterBoost's fragment builds its FlutterView with them (surface or texture, opaque or
        // transparent).
        return new FlutterView(requireContext(), getUrl(), getUrlParams());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            attachToEngine();
            FlutterContainerManager.instance().activateContainer(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the local container list learns that the fragment is shown again; FlutterBoost's
        // fragment also tells the Dart side that the page appeared, and disappeared when hidden,
        // which this stub never does.
        if (!hidden && isResumed()) {
            attachToEngine();
            FlutterContainerManager.instance().activateContainer(this);
        }
    }

    @Override
    public void onDestroy() {
        FlutterContainerManager.instance().removeContainer(this);
        super.onDestroy();
    }

    private void attachToEngine() {
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null && getArguments() != null && getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY)) {
            engine.getActivityControlSurface().attachToActivity(getActivity());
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
        return getActivity();
    }

    @Override
    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getUrlParams() {
        return getArguments() == null ? null : (Map<String, Object>) getArguments().getSerializable(ARG_URL_PARAM);
    }

    @Override
    public String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = getArguments() != null && getArguments().containsKey(ARG_UNIQUE_ID)
                    ? getArguments().getString(ARG_UNIQUE_ID) : FlutterBoostUtils.createUniqueId(getUrl());
        }
        return uniqueId;
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url;
        private HashMap<String, Object> params;
        private String uniqueId;
        private TransparencyMode transparencyMode = TransparencyMode.transparent;
        private RenderMode renderMode = RenderMode.surface;
        private boolean shouldAttachEngineToActivity = true;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            this.params = params == null ? null : new HashMap<>(params);
            return this;
        }

        public CachedEngineFragmentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineFragmentBuilder shouldAttachEngineToActivity(boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        public FlutterBoostFragment build() {
            try {
                FlutterBoostFragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                args.putSerializable(ARG_URL_PARAM, params);
                if (uniqueId != null) {
                    args.putString(ARG_UNIQUE_ID, uniqueId);
                }
                args.putString(ARG_TRANSPARENCY_MODE, transparencyMode.name());
                args.putString(ARG_RENDER_MODE, renderMode.name());
                args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
