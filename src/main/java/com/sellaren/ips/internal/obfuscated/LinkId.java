package com.sellaren.ips.internal.obfuscated;

/**
 * Identifier of a network link.
 */
public class LinkId implements Comparable{

  /**
   * Containing an int id of a link.
   */
  private final int linkNumber;

  /**
   * Constructor.
   *
   * @param linkNumber Link id number.
   */
  public LinkId(int linkNumber) {
    this.linkNumber = linkNumber;
  }

  /**
   * Return the 'raw' link number.
   *
   * @return The 'raw' link number.
   */
  public int getLinkNumber() {
    return linkNumber;
  }

  /**
   * Method for comparing two link ids by their numbers.
   *
   * @param other The other id.
   * @return -1: if this is smaller than the given param
   *          0: if this is equals with the given param
   *          1: if this is bigger than the given param
   */
  public int compareToLink(final LinkId other) {
    // Compares explicitly instead of subtracting, which avoids int overflow for extreme ids.
    if (linkNumber == other.linkNumber) {
      return 0;
    } else if (linkNumber < other.linkNumber) {
      return -1;
    }

    return 1;
  }

  public Integer toInteger() {
    return linkNumber;
  }

  @Override
  public int compareTo(Object o) {
    return compareToLink((LinkId)o);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (getClass() != o.getClass())
      return false;
    LinkId other = (LinkId)o;
    if (linkNumber != other.linkNumber)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The hash equals the number itself, which is consistent with equals.
    return linkNumber;
  }

  @Override
  public String toString() {
    return "" + linkNumber;
  }
}
