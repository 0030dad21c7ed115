package com.sellaren.ips;

/**
 * {@link LocationSource} implementation which represents coordinates from the Android positioning
 * system
 */
public class AndroidLocationSource implements LocationSource {

    /**
     * Any LocationSource can be compared by type to tell native fixes from indoor fixes.
     */
    private final String providerName;

    /**
     * Creates a new instance with set provider name
     *
     * @param providerName name of native Android positioning provider
     */
    public AndroidLocationSource(String providerName) {
        // The name is stored unchecked and may be null.
        this.providerName = providerName;
    }

    /**
     * @return name of native Android positioning provider
     */
    public String getProviderName() {
        return providerName;
    }
}
