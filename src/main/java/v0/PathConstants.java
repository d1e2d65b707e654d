package v0;

import com.zenbefen.hoosdk.framework.HooSDK;

/** Where the Hoo SDK keeps the mini programs' wgt packages: <filesDir>/hoo/wgt/. */
public class PathConstants {
    /**
     * Built at class load, so HooSDK must have its application context before first use.
     */
    public static final String WGT_DIR_PREFIX =
            HooSDK.getInstance().getApplicationContext().getFilesDir() + "/hoo/wgt/";
}
