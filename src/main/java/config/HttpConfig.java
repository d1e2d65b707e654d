package config;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings shared by an HttpClient: headers sent with every request, timeout in milliseconds, the
 * base url put before relative urls, and the charset of request bodies.
 */
public class HttpConfig {
    /**
     * LinkedHashMap keeps headers in the order they were added. Adding an existing key replaces
     * its value but keeps its place.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * 15000 ms is 15 seconds, until setTimeOut changes it.
     */
    private int mTimeOut = 15000;
    private String mBaseUrl = "";

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void addHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    public void clearHeaders() {
        mHeaders.clear();
    }

    public Map<String, String> getHeaders() {
        // This is the live map, not a copy: changes made through it change this config.
        return mHeaders;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public Charset getCharset() {
        return StandardCharsets.UTF_8;
    }
}
