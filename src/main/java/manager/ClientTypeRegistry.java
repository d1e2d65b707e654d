package manager;

import android.util.SparseArray;

import core.WebViewType;

/** The web view kinds by attr clientType value; a value not registered gets WebViewType.getDefault(). */
public class ClientTypeRegistry {
    private static final ClientTypeRegistry INSTANCE = new ClientTypeRegistry();

    private final SparseArray<WebViewType<?>> types = new SparseArray<>();

    public static ClientTypeRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live array, not a copy, so callers register kinds and look them up on it
     * directly.
     */
    public SparseArray<WebViewType<?>> getTypes() {
        return types;
    }
}
