package com.sellaren.ips.internal.obfuscated;

/**
 * The operating system of the device.
 */
public enum DeviceOs {
    /**
     * ASSET_TAG is written with a hyphen as "ASSET-TAG", so the constant name is not accepted as a
     * value.
     */
    UNDEFINED("UNDEFINED"), ANDROID("ANDROID"), ASSET_TAG("ASSET-TAG"), IOS("IOS");

    private final String value;

    DeviceOs(String value) {
        this.value = value;
    }

    public static DeviceOs fromValue(String value) {
        for (DeviceOs item : values()) {
            if (item.getValue().equalsIgnoreCase(value)) {
                return item;
            }
        }
        // A null or unknown value throws; UNDEFINED is never returned as a fallback.
        throw new IllegalArgumentException();
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return whether this is an Android device.
     */
    public boolean isAndroid() {
        return this.equals(ANDROID);
    }

    /**
     * @return whether this is an iOS device.
     */
    public boolean isIos() {
        return this.equals(IOS);
    }

}
