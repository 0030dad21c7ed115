package com.sellaren.ips.internal.obfuscated;

/**
 * Selects the HeadingUpdate implementation; the string value matches the constant name.
 */
public enum HeadingUpdateType {

  HEADING_AND_DISTANCE_DEPENDENT_UPDATE("HEADING_AND_DISTANCE_DEPENDENT_UPDATE"),
  HEADING_DEPENDENT_UPDATE("HEADING_DEPENDENT_UPDATE"),
  HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END("HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END"),
  HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END_LINK_TYPE("HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END_LINK_TYPE"),
  IGNORE_HEADING_UPDATE("IGNORE_HEADING_UPDATE");

  private final String value;

  HeadingUpdateType(String value) {
    this.value = value;
  }

  /**
   * Parses a string representation of a HeadingUpdateType and get the corresponding enum value.
   *
   * @param str The string representation.
   * @return The HeadingUpdateType enum value corresponding to str, if the parsing was successful.
   */
  public static HeadingUpdateType fromString(String str) {
    // Matching ignores case; null or unmatched input throws IllegalArgumentException without a
    // message.
    for (HeadingUpdateType v : values()) {
      if (v.getValue().equalsIgnoreCase(str)) {
        return v;
      }
    }
    throw new IllegalArgumentException();
  }

  /**
   * @return A string corresponding to the enum value.
   */
  public String getValue() {
    return value;
  }
}
