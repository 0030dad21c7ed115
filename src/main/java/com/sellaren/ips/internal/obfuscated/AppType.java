package com.sellaren.ips.internal.obfuscated;

/**
 * The type of app.
 */
public enum AppType {
    /**
     * Each value string matches its constant name exactly, so fromValue accepts the name in any
     * case.
     */
    LOGAPP("LOGAPP"), SDK("SDK"), OFFICEAPP("OFFICEAPP");

    private final String value;

    AppType(String value) {
        this.value = value;
    }

    /**
     * Factory method to retrieve the definition from the value attribute.
     *
     * @param value the enumeration value.
     * @return the enum matching with the value, ignoring case.
     * @throws IllegalArgumentException if no enum matches the value.
     */
    public static AppType fromValue(String value) {
        // Case-insensitive linear scan over the three constants.
        for (AppType item : values()) {
            if (item.getValue().equalsIgnoreCase(value)) {
                return item;
            }
        }

        // A null or unknown value ends here, since equalsIgnoreCase(null) is false.
        throw new IllegalArgumentException();
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }
}
