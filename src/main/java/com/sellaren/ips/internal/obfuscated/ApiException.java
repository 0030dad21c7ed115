/*
 * An exception carrying the HTTP status and the raw response body, both also written into the
 * message so logs show them without calling the getters.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The server answered with a status code the request did not expect.
 */
public class ApiException extends Exception {
    private final int statusCode;
    private final String body;

    public ApiException(int statusCode, String body) {
        super("Unexpected HTTP status " + statusCode + ": " + body);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
