package com.sellaren.ips;

/**
 * Class holding API key to be used with SDK setup
 */
public class ApiKey {

    /**
     * Holds the key string as given, without validation. SellarenIPSManager.Builder.build rejects
     * only a null ApiKey.
     */
    private final String value;

    /**
     * Creates a new instance from API key string
     *
     * @param value API key from the developer portal
     */
    public ApiKey(String value) {
        this.value = value;
    }

    /**
     * @return API key string
     */
    public final String getValue() {
        return value;
    }

}
