// Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding: the activity an ActivityAware plugin is attached to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    /**
     * The real binding also takes activity-result and permission listeners.
     */
    Activity getActivity();
}
