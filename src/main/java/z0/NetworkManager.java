package z0;

import com.zenbefen.hoonet.framework.NetworkCallback;
import com.zenbefen.hoosdk.model.DravoNorInfoResult;

/**
 * The Hoo SDK's request for its mini-program config. The Hoo server's address is not in this
 * build, so the request fails at once and the SDK runs without the remote config.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void request(NetworkCallback<DravoNorInfoResult> callback) {
        callback.onFailure(null);
    }
}
