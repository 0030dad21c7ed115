/*
 * Abstract generic request type that declares the supported HTTP verbs as an enum.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class ApiRequest<T> extends ApiBase {

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE,
    }
}
