// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterContainerManager: the open Flutter containers, most recently shown last.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import java.util.LinkedList;

public class FlutterContainerManager {
    private static final FlutterContainerManager INSTANCE = new FlutterContainerManager();
    private final LinkedList<FlutterViewContainer> activeContainers = new LinkedList<>();

    public static FlutterContainerManager instance() {
        return INSTANCE;
    }

    void activateContainer(FlutterViewContainer container) {
        activeContainers.remove(container);
        activeContainers.add(container);
    }

    void removeContainer(FlutterViewContainer container) {
        activeContainers.remove(container);
    }

    public FlutterViewContainer getTopContainer() {
        return activeContainers.isEmpty() ? null : activeContainers.getLast();
    }

    /** The top container that is an activity. */
    public FlutterViewContainer getTopActivityContainer() {
        for (int i = activeContainers.size() - 1; i >= 0; i--) {
            if (activeContainers.get(i) instanceof Activity) {
                return activeContainers.get(i);
            }
        }
        return null;
    }

    public boolean isActiveContainer(FlutterViewContainer container) {
        return activeContainers.contains(container);
    }
}
