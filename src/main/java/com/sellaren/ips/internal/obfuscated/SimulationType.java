/*
 * Names the three particle simulation variants, each with a text name equal to its constant name,
 * which parse maps back to the constant.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Selects the particle simulation; the parsing name matches the constant name.
 */
public enum SimulationType {

  HEADING_DEPENDENT_SIM("HEADING_DEPENDENT_SIM"),
  HEADING_AND_JUMP_DEPENDENT_SIM("HEADING_AND_JUMP_DEPENDENT_SIM"),
  HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS("HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS");

  private final String parsingName;

  SimulationType(String parsingName) {
    this.parsingName = parsingName;
  }

  /**
   * Matching ignores case; null or unmatched input throws IllegalArgumentException.
   */
  public static SimulationType parse(String str) {
    // Linear scan over all constants; the input is not trimmed, so "heading_dependent_sim" matches
    // HEADING_DEPENDENT_SIM but the same text with surrounding spaces matches nothing.
    for (SimulationType v : values()) {
      if (v.parsingName.equalsIgnoreCase(str)) {
        return v;
      }
    }
    throw new IllegalArgumentException("Unknown simulation type: " + str);
  }

  public String parsingName() {
    return parsingName;
  }
}
