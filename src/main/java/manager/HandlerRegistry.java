package manager;

import bridge.DefaultWebHandler;

import java.util.HashMap;
import java.util.Map;

/** The JS bridge handlers by the name a page calls them with. */
public class HandlerRegistry {
    private static final HandlerRegistry INSTANCE = new HandlerRegistry();

    private final Map<String, DefaultWebHandler> handlers = new HashMap<>();

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live map; putting a name again replaces its handler.
     */
    public Map<String, DefaultWebHandler> getHandlers() {
        return handlers;
    }
}
