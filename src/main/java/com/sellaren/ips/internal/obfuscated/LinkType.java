package com.sellaren.ips.internal.obfuscated;

/**
 * Contains all different link types.
 */
public enum LinkType {

  /**
   * Each label equals its constant name and each code equals its ordinal. fromLabel and fromCode
   * depend on these values being unique.
   */
  STANDARD("STANDARD", 0),
  STAIRS("STAIRS", 1),
  ELEVATOR ("ELEVATOR", 2),
  ESCALATOR ("ESCALATOR", 3),
  STANDARD_HIGHWAY ("STANDARD_HIGHWAY", 4);

  private final String label;

  private final int code;

  private LinkType(String label, int code) {
    this.label = label;
    this.code = code;
  }

  /**
   * Return an instance of this class from integer (enumeration) code.
   *
   * @param code The code.
   * @return The LinkType enumeration instance.
   */
  public static LinkType fromCode(int code) {
    for (LinkType linkType : values()) {
      if (linkType.getCode() == code){
        return linkType;
      }
    }

    // Unknown codes throw and never return null.
    throw new IllegalArgumentException();
  }

  /**
   * Return an instance of this class from string (label) formatting.
   *
   * @param label The label.
   * @return The LinkType enumeration instance.
   */
  public static LinkType fromLabel(String label) {
    for (LinkType linkType : values()) {
      // Matching ignores case, so "stairs" resolves to STAIRS. A null label never matches and ends
      // in an exception.
      if (linkType.getLabel().equalsIgnoreCase(label)) {
        return linkType;
      }
    }

    throw new IllegalArgumentException();
  }

  /**
   * Return numeric code for this enumeration.
   *
   * @return Integer code.
   */
  public int getCode() {
    return code;
  }

  /**
   * Return string form of the same value.
   *
   * @return Label string.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Method that determines whether a link is level changing.
   *
   * @return true if the the link is for staircases, elevator or escalator.
   */
  public boolean isLevelChanging() {
    switch (this) {
      case STAIRS:
      case ELEVATOR:
      case ESCALATOR:
        return true;

      default:
        return false;
    }
  }

  /**
   * Method that determines whether a link is for lift or escalator.
   *
   * @return true if the the link is for lift or escalator.
   */
  public boolean isLiftOrEscalator() {

    switch (this) {
      case ELEVATOR:
      case ESCALATOR:
        return true;

      default:
        return false;
    }
  }
}
