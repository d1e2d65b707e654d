/*
 * Manages a hoo folder under the app's cache directory, resolved on each call through the HooSDK
 * instance's application context. init creates it with any missing parents; clearCache empties it
 * by deleting each entry depth-first, and removes the folder itself only when asked.
 */
package a1;

import com.zenbefen.hoosdk.framework.HooSDK;

import java.io.File;

/** The Hoo SDK's download cache: <cacheDir>/hoo. */
public class CacheUtil {
    private static File cacheDir() {
        return new File(HooSDK.getInstance().getApplicationContext().getCacheDir(), "hoo");
    }

    public static void init() {
        cacheDir().mkdirs();
    }

    /** Deletes the cached files; with deleteDir the folder too. */
    public static void clearCache(boolean deleteDir) {
        File dir = cacheDir();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) delete(file);
        }
        if (deleteDir) dir.delete();
    }

    /**
     * Children go first because File.delete fails on a directory that still has entries; a plain
     * file has a null listFiles, so it is deleted directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
