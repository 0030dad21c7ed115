/*
 * Sends JSON or bodiless HTTP requests over HttpURLConnection to paths under a fixed base URL and
 * maps responses to Java types with a Jackson ObjectMapper. Each public call opens a connection
 * through openConnection, which copies the shared headers map and sets timeouts. checkResponseCode
 * then compares the status with expectedCodes and turns any other status into an ApiException
 * carrying the error body. Subclasses can change headers and expectedCodes in their constructors,
 * and the changes apply to every later request because both are read on each call.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApiClient {
    private final String baseUrl;
    protected final Map<String, String> headers;
    /**
     * Statuses accepted as success. The list starts with only 200, and any status not in it makes
     * checkResponseCode throw.
     */
    protected List<Integer> expectedCodes;
    private final int timeoutMillis;
    private final ObjectMapper gson;

    public ApiClient(String baseUrl) {
        // The default of 10000 ms gives a 10000 ms connect timeout and a 20000 ms read timeout.
        this(baseUrl, 10000);
    }

    public ApiClient(String baseUrl, int timeoutMillis) {
        this.headers = new HashMap<>();
        this.expectedCodes = new ArrayList<>();
        this.gson = JsonConfig.getMapper();
        this.baseUrl = baseUrl;
        this.timeoutMillis = timeoutMillis;
        this.expectedCodes.add(200);
        this.headers.put("X-SDK-Version", "Android " + ServerUrls.getVersion());
    }

    /**
     * Reads the whole body into a string before Jackson maps it to clazz; the finally block closes
     * the connection's streams whether or not mapping succeeds.
     */
    private <T> T parseResponse(HttpURLConnection conn, Class<T> clazz) throws Exception {
        InputStream in = conn.getInputStream();

        T result;
        try {
            String json = StreamUtils.readAll(in);
            result = this.gson.readValue(json, clazz);
        } finally {
            this.closeStreams(conn);
        }

        return result;
    }

    private HttpURLConnection postBody(String subUrl,
                                       String json, String contentType) throws Exception {
        return this.sendRequest(subUrl, json, contentType, "POST");
    }

    private HttpURLConnection sendRequest(String subUrl,
                                          String json,
                                          String contentType,
                                          String method) throws Exception {
        URL url = new URL(this.baseUrl + subUrl);
        // Content-Length must be the UTF-8 byte count, not the character count: a body of "é" is
        // one char but two bytes.
        byte[] requestBody = json.getBytes("UTF-8");

        DataOutputStream output;
        HttpURLConnection conn = this.openConnection(method, url);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Content-Length", Integer.toString(requestBody.length));
        conn.setRequestProperty("Content-Language", "en-US");
        // The body must be fully written and closed before checkResponseCode asks for the response
        // status.
        output = new DataOutputStream(conn.getOutputStream());
        output.write(requestBody);
        output.flush();
        output.close();

        this.checkResponseCode(conn);
        return conn;
    }

    private HttpURLConnection openConnection(String method, URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(this.timeoutMillis);
        conn.setReadTimeout(this.timeoutMillis * 2);
        Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }

        conn.setUseCaches(false);
        conn.setDoInput(true);
        if (method.equals("POST") || method.equals("PUT")) {
            conn.setDoOutput(true);
        }

        return conn;
    }

    private void checkResponseCode(HttpURLConnection conn) throws Exception {
        int status = conn.getResponseCode();
        if (!this.expectedCodes.contains(status)) {
            // The error body is read before the streams are closed, so its text can go into the
            // exception.
            String errorDetails = this.readErrorBody(conn);
            this.closeStreams(conn);
            throw new ApiException(status, errorDetails);
        }
    }

    private String readErrorBody(HttpURLConnection connection) {
        try {
            // Error responses usually expose their body through getErrorStream; when that is null
            // the normal input stream is tried, and any exception here yields an empty string so
            // the ApiException is still thrown.
            InputStream stream = connection.getErrorStream();
            if (stream == null) {
                stream = connection.getInputStream();
            }

            return StreamUtils.readAll(stream != null ? stream : new ByteArrayInputStream("".getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A status that is not accepted throws ApiException before any mapping happens.
     */
    public <T> T getObject(String subUrl, Class<T> clazz) throws Exception {
        HttpURLConnection connection = this.get(subUrl);
        return this.parseResponse(connection, clazz);
    }

    public <T> T postObject(String subUrl,
                            String postData,
                            Class<T> clazz) throws Exception {
        HttpURLConnection connection = this.postBody(subUrl, postData, "application/json");
        return this.parseResponse(connection, clazz);
    }

    /**
     * On success the connection is left open for the caller to read and then pass to closeStreams.
     */
    public HttpURLConnection get(String subUrl) throws Exception {
        URL url = new URL(this.baseUrl + subUrl);
        HttpURLConnection connection = this.openConnection("GET", url);
        this.checkResponseCode(connection);
        return connection;
    }

    /**
     * Closes without reading the response body, so only the status check decides success.
     */
    public void postJsonVoid(String subUrl, String postData) throws Exception {
        HttpURLConnection connection = this.postBody(subUrl, postData, "application/json");
        this.closeStreams(connection);
    }

    /**
     * Each stream is closed in its own try, so a failure on one still lets the others close; on a
     * connection without output enabled, getOutputStream throws an IOException subtype, which is
     * ignored here.
     */
    public void closeStreams(HttpURLConnection connection) {
        try {
            InputStream inputStream = connection.getInputStream();
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
        }

        try {
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
                errorStream.close();
            }
        } catch (IOException e) {
        }

        try {
            OutputStream outputStream = connection.getOutputStream();
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
        }

    }

    /**
     * Sends a POST with the given Content-Type but writes no body, checks the status at once and
     * returns the open connection.
     */
    public HttpURLConnection postWithContentType(String subUrl,
                                                 String contentType) throws Exception {
        URL url = new URL(this.baseUrl + subUrl);
        HttpURLConnection connection = this.openConnection("POST", url);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Content-Language", "en-US");
        this.checkResponseCode(connection);
        return connection;
    }
}
