package z0;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenbefen.hoonet.framework.HttpClient;
import com.zenbefen.hoonet.framework.NetworkCallback;
import com.zenbefen.hoosdk.framework.HooSDK;
import com.zenbefen.hoosdk.model.DravoNorInfoResult;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Hoo SDK's requests to the Hoo server, through hoonet's HttpClient. The server's address is
 * a setting of the app: the manifest's meta-data "hoo_server". The requests run one after another
 * on one thread, so a task posted after the config request sees its answer.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private HttpClient client;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls build a single client; later calls return that
     * one.
     */
    public synchronized HttpClient getClient() {
        if (client == null) {
            Context context = HooSDK.getInstance().getApplicationContext();
            // With no meta-data or no "hoo_server" entry the base URL stays empty.
            String server = "";
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    server = info.metaData.getString("hoo_server", "");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            client = new HttpClient.Builder().setBaseUrl(server).build();
        }
        return client;
    }

    /** The SDK's config: the mini programs the server holds, each with its version and package address. */
    public void request(NetworkCallback<DravoNorInfoResult> callback) {
        // The app id is read on the calling thread before queuing, so the request uses the id
        // current at the call.
        String appKey = HooSDK.getInstance().getAppId();
        executor.execute(() -> getClient().get("config", Collections.singletonMap("app_key", appKey), callback));
    }

    /** Runs a task on the requests' thread, after those asked for before it. */
    public void post(Runnable task) {
        // The single thread runs tasks one at a time in the order they were posted.
        executor.execute(task);
    }
}
