/*
 * Device modes, each with a name and a one-byte wire code. fromCode and fromName scan the
 * constants in order and fall back to UNDEFINED when nothing matches.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Enum for different device modes.
 */
public enum SellarenDeviceMode {
    UNDEFINED("UNDEFINED", "Undefined", (byte)0xFF),
    DELIVERY_MODE("DELIVERY_MODE", "Delivery", (byte)0x01),
    ACTIVATED_MODE("ACTIVATED_MODE", "Activated", (byte)0x02),
    STARTUP_TEST_MODE("STARTUP_TEST_MODE", "Startup", (byte)0x03);

    private String enumName;
    private String displayName;
    private byte code;

    SellarenDeviceMode(String enumName, String displayName, byte code) {
        this.enumName = enumName;
        this.displayName = displayName;
        this.code = code;
    }

    /**
     * UNDEFINED's own code (byte) 0xFF is -1 in Java, so fromCode((byte) -1) also returns
     * UNDEFINED, here by a direct match.
     */
    public static SellarenDeviceMode fromCode(byte code) {
        for (SellarenDeviceMode deviceMode : values())
            if (deviceMode.getCode() == code) return deviceMode;
        return UNDEFINED;
    }

    /**
     * Case is ignored, and a null name matches nothing because equalsIgnoreCase(null) is false, so
     * it yields UNDEFINED.
     */
    public static SellarenDeviceMode fromName(String name) {
        for (SellarenDeviceMode deviceMode : values())
            if (deviceMode.getName().equalsIgnoreCase(name)) return deviceMode;
        return UNDEFINED;
    }

    public byte getCode() {
        return code;
    }

    public String getName() {
        return enumName;
    }

    public boolean isActivated() {return this.equals(ACTIVATED_MODE);}

}
