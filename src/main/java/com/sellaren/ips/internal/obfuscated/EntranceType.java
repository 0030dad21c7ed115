/*
 * Entrance kinds, each with a text label and a numeric code, plus two lookups that scan every
 * constant for a match. Here each label equals its constant's name and each code equals the
 * constant's position.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Enum defining the type of an entrance.
 */
public enum EntranceType {
    STANDARD("STANDARD", 0),
    EXIT_ENTRANCE("EXIT_ENTRANCE", 1),
    DOOR("DOOR", 2);

    private final String label;
    private final int code;

    EntranceType(String value, final int entry) {
        this.label = value;
        this.code = entry;
    }

    public static EntranceType fromCode(int code) {
        for (EntranceType type : values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Matching ignores case, so "door" yields DOOR; a label that matches nothing, including null,
     * throws IllegalArgumentException.
     */
    public static EntranceType fromLabel(String label) {
        for (EntranceType type : values()) {
            if (type.getLabel().equalsIgnoreCase(label)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
