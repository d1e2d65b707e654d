/*
 * Performs HTTP GET, POST and file download requests over HttpURLConnection and delivers the
 * results to a NetworkCallback. Instances come only from Builder, which supplies the HttpConfig
 * (base URL, timeout, headers, charset) and a new UrlConnectionPool. get and post both go through
 * request: the URL is completed with the base URL, GET parameters go into the query string, POST
 * parameters are sent as a JSON body, and the response text passes through the callback's mapper
 * into onSuccess. download uses the same connection setup but writes the body to a file and maps
 * "true" or "false" instead. An IOException reaching request or download is reported as
 * onFailure(null), and each call disconnects and closes its streams at the end.
 */
package com.zenbefen.hoonet.framework;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import app.datasource.Mapper;
import app.datasource.HttpMethod;
import exception.MapperException;
import config.HttpConfig;

/**
 * HttpURLConnection
 */
public class HttpClient implements INetworkClient {

    /**
     * Shared with the Builder that built this client. Header changes made through either the
     * client or the Builder after build() affect both and apply to every later request.
     */
    private HttpConfig mConfig;
    private UrlConnectionPool mConnectionPool;

    /**
     * Private so that clients are created only by Builder.build(), which fills in both fields.
     */
    private HttpClient() {

    }

    @Override
    public void addHeader(String key, String value) {
        mConfig.addHeader(key, value);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        mConfig.addHeaders(headers);
    }

    @Override
    public void clearHeaders() {
        mConfig.clearHeaders();
    }

    @Override
    public <R> void get(String url, Map<String, String> data, NetworkCallback<R> callback) {
        request(HttpMethod.GET, false, url, data, callback);
    }

    @Override
    public <R> void post(String url, Map<String, String> data, NetworkCallback<R> callback) {
        // The true flag makes request open the output stream and write the map as a JSON body.
        request(HttpMethod.POST, true, url, data, callback);
    }

    @Override public <R> void download(String url, Map<String, String> params, String savePath,
            String fileName, NetworkCallback<R> callback) {
        // The URL gets the same base-URL completion as in request. params go into the query string
        // because a download is always sent as GET.
        url = checkUrl(url);

        HttpConfig config = mConfig;
        HttpURLConnection urlConnection = null;
        BufferedInputStream iStream = null;
        try {
            //1.创建HttpURLConnection对象
            URL urlInfo = new URL(formatGetUrlStr(url, params));
            //这里创建链接没有调用connection() 进行网络连接
            urlConnection = (HttpURLConnection) mConnectionPool.findHealthyConnection(urlInfo);
            //*** 设置链接时的配置 ******************************************************************
            // 连接超时与读取超时都使用配置中的时间
            int timeout = config.getTimeOut();
            // These setters must run before getInputStream, which opens the connection;
            // HttpURLConnection refuses such changes once connected.
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            Map<String, String> headers = config.getHeaders();
            if (headers.size() > 0) {
                for (String key : headers.keySet()) {
                    urlConnection.addRequestProperty(key, headers.get(key));
                }
            }
            urlConnection.setRequestMethod(HttpMethod.GET.name());
            //*** 设置输入输出流的开关 ************************************************
            ///当先远程服务器传回数据/读数据时，需要设置为true，默认情况下是true
            urlConnection.setDoInput(true);
            //setUseCaches 默认为true
            urlConnection.setUseCaches(false);

            //4.获取输入流
            iStream = new BufferedInputStream(urlConnection.getInputStream());

            // saveFile's outcome is turned into the text "true" or "false" for the mapper, so a
            // failed write still ends in onSuccess, only with "false".
            Boolean result = saveFile(iStream, savePath, fileName);
            Mapper<String, R> mapper = callback.getMapper();
            if (mapper == null) {
                throw new MapperException("mapper cannot be null !!");
            }
            callback.onSuccess(mapper.apply(result.toString()));
        } catch (IOException e) {
            // The exception is not passed on; the callback receives only null.
            callback.onFailure(null);
        } finally {
            //一个连接请求结束，关闭连接
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            closeStream(iStream);
        }
    }

    /**
     * 构建请求网址，不以 http 开头的地址前拼接 baseUrl
     *
     * @param urlStr url 链接
     * @return 完整的请求网址
     */
    private String checkUrl(String urlStr) {
        // Example: with base URL B, "/list" becomes B + "/list". Anything starting with "http",
        // which includes "https", is returned unchanged, as is empty or null input.
        if (!TextUtils.isEmpty(urlStr) && !urlStr.startsWith("http")) {
            urlStr = mConfig.getBaseUrl() + urlStr;
        }
        return urlStr;
    }

    /**
     * 格式化get请求的url字符串
     *
     * @param map 请求参数
     * @return url?a=1&b=2
     */
    private String formatGetUrlStr(String url, Map<String, String> map) {
        if (TextUtils.isEmpty(url) || map == null || map.size() < 1) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        String start = "?";
        // Examples with the map {y=2}: "p" gives "p?y=2", "p?x=1" gives "p?x=1&y=2", and "p?"
        // gives "p?y=2" with no extra separator.
        if (url.contains(start)) {
            // 已有查询参数时用 & 连接
            start = url.endsWith("?") || url.endsWith("&") ? "" : "&";
        }
        builder.append(start);
        for (String key : map.keySet()) {
            builder.append(Uri.encode(key));
            builder.append("=");
            // Keys and values are URL encoded; a null value becomes the text "null".
            builder.append(Uri.encode(map.get(key)));
            builder.append("&");
        }
        // Drops the "&" left after the last pair; the map is non-empty here, so there is always
        // one to remove.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * POST请求格式化数据
     *
     * @return jsonStr
     */
    private String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** 执行访问------------------------------------------------------------------------------------*/
    private <R> void request(
            HttpMethod method,
            boolean isPost,
            String url,
            Map<String, String> map,
            NetworkCallback<R> callback) {
        url = checkUrl(url);
        StringBuilder param = new StringBuilder();
        HttpConfig config = mConfig;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            //1.创建HttpURLConnection对象
            if (method.equals(HttpMethod.GET)) {
                // Only GET puts the map into the URL; for POST the same map is written as the body
                // further down.
                url = formatGetUrlStr(url, map);
            }
            URL urlInfo = new URL(url);
            //这里创建链接没有调用connection() 进行网络连接
            urlConnection = (HttpURLConnection) mConnectionPool.findHealthyConnection(urlInfo);
            //*** 设置链接时的配置 ******************************************************************
            // 连接超时与读取超时都使用配置中的时间
            int timeout = config.getTimeOut();
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            Map<String, String> headers = config.getHeaders();
            if (headers.size() > 0) {
                for (String key : headers.keySet()) {
                    urlConnection.addRequestProperty(key, headers.get(key));
                }
            }
            urlConnection.setRequestMethod(method.name());
            //*** 设置输入输出流的开关 ************************************************
            ///当先远程服务器传回数据/读数据时，需要设置为true，默认情况下是true
            urlConnection.setDoInput(true);
            //setUseCaches 默认为true
            urlConnection.setUseCaches(false);

            //*** 设置post传输数据 ***********************************************************************
            if (isPost) {
                urlConnection.setDoOutput(true);
                //3.传输数据
                writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), config.getCharset()));
                writer.write(mapToJson(map));
                writer.flush();
            }

            //4.获取输入流
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
            String lineStr;
            //5.将输入流写入StringBuilder
            while ((lineStr = reader.readLine()) != null) {
                // readLine drops line terminators, so a multi-line response reaches the mapper
                // joined without newlines.
                param.append(lineStr);
            }
            // The mapper turns the raw response text into the callback's result type R.
            Mapper<String, R> mapper = callback.getMapper();
            if (mapper == null) {
                throw new MapperException("mapper cannot be null !!");
            }
            callback.onSuccess(mapper.apply(param.toString()));
        } catch (IOException e) {// SocketExceptionSocketTimeoutExceptionMalformedURLExceptionProtocolException
            callback.onFailure(null);
        } finally {
            //一个连接请求结束，关闭连接
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Each stream is closed through closeStream, which swallows its own exception, so a
            // failure closing the reader does not stop the writer from being closed.
            closeStream(reader);
            closeStream(writer);
        }
    }

    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                // 忽略关闭异常
            }
        }
    }

    /**
     * Creates the target directory if needed, replaces any existing file with the same name, and
     * copies the stream in 1024-byte chunks. Returns false on an IOException during this and true
     * otherwise.
     */
    private Boolean saveFile(BufferedInputStream is,
            String savePath, String fileName) {
        File file = new File(savePath);
        File fileChild = new File(file, fileName);
        BufferedOutputStream os = null;
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            if (fileChild.exists()) {
                fileChild.delete();
            }
            fileChild.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(fileChild));
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
        } catch (IOException ex) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                }
            }
        }
        return true;
    }

    public static class Builder {
        private HttpConfig mConfig;

        public Builder() {
            mConfig = new HttpConfig();
        }

        /**
         * Each build() creates a new connection pool but hands over this Builder's HttpConfig
         * object itself, so clients built from one Builder share one configuration.
         */
        public HttpClient build() {
            HttpClient client = new HttpClient();
            client.mConfig = mConfig;
            client.mConnectionPool = new UrlConnectionPool();
            return client;
        }

        public Builder addHeader(String key, String value) {
            mConfig.addHeader(key, value);
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            mConfig.addHeaders(headers);
            return this;
        }

        public Builder clearHeaders() {
            mConfig.clearHeaders();
            return this;
        }

        public Builder setBaseUrl(String value) {
            mConfig.setBaseUrl(value);
            return this;
        }

        public Builder setTimeOut(int value) {
            mConfig.setTimeOut(value);
            return this;
        }
    }
}
