package com.zenbefen.hoonet.framework;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Hands out connections for HttpClient; each call opens a fresh one, which HttpClient disconnects
 * when its request ends.
 */
public class UrlConnectionPool {
    public URLConnection findHealthyConnection(URL url) throws IOException {
        // Nothing is reused: every call returns a new, not yet connected connection.
        return url.openConnection();
    }
}
