/*
 * Client contract with headers kept apart from single requests (add one, add all, clear), and get,
 * post and download calls that each report to a NetworkCallback typed by the result R.
 */
package com.zenbefen.hoonet.framework;

import java.util.Map;

/**
 * The calls HttpClient offers: shared headers, GET, POST and download.
 */
public interface INetworkClient {
    void addHeader(String key, String value);

    void addHeaders(Map<String, String> headers);

    void clearHeaders();

    <R> void get(String url, Map<String, String> data, NetworkCallback<R> callback);

    <R> void post(String url, Map<String, String> data, NetworkCallback<R> callback);

    <R> void download(String url, Map<String, String> params, String savePath, String fileName,
            NetworkCallback<R> callback);
}
