package com.sellaren.ips.internal.obfuscated;

/**
 * A subset of HeadingUpdateType values with the same spellings, so the strings parse into either
 * enum.
 */
public enum LimitedHeadingUpdateType {

  HEADING_AND_DISTANCE_DEPENDENT_UPDATE("HEADING_AND_DISTANCE_DEPENDENT_UPDATE"),
  HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END("HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END");

  private final String value;

  LimitedHeadingUpdateType(String value) {
    this.value = value;
  }

  /**
   * Parses a string representation of a LimitedHeadingUpdateType and get the corresponding enum value.
   *
   * @param str The string representation.
   * @return The LimitedHeadingUpdateType enum value corresponding to str, if the parsing was successful.
   */
  public static LimitedHeadingUpdateType fromString(String str) {
    // Matching ignores case; null or unknown strings throw IllegalArgumentException.
    for (LimitedHeadingUpdateType v : values()) {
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
