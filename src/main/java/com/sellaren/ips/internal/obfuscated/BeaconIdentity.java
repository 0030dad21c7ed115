/*
 * Base for beacon identities: subclasses supply the type, id string, sort key, equality and
 * hashing, and conversions to BeaconId and SlBeaconName. Ordering compares sort keys, so the way
 * different subclasses interleave depends on the leading characters of each key.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class BeaconIdentity implements JsonModel, Comparable {
  // When true, subclasses print only their id string in toString()
  public static boolean debugMode = false;

  public int compareBeacon(BeaconIdentity id) {
    return getSortKey().compareTo(id.getSortKey());
  }

  public abstract BeaconType getType();

  public abstract String getIdString();

  public boolean isStable() {
    return false;
  }

  /**
   * Casts without a check, so comparing against anything that is not a BeaconIdentity throws
   * ClassCastException.
   */
  @Override
  public int compareTo(Object another) {
    final BeaconIdentity id = (BeaconIdentity) another;
    return compareBeacon(id);
  }

  @Override
  public abstract boolean equals(Object obj);

  public abstract BeaconId asBeaconId();

  public abstract SlBeaconName asSlBeaconName();

  abstract protected String getSortKey();

  public boolean isWifi() {
    return getType().isWifi();
  }

  public boolean isBle() {
    return getType().isBle();
  }

  @Override
  public String toString() {
    return getIdString();
  }

  @Override
  public abstract int hashCode();

  /**
   * Tries the formats in a fixed order and returns the first that parses, so a string that is
   * valid for an earlier format never reaches the later ones.
   */
  @Deprecated
  public static BeaconIdentity parse(String id) {
    final WifiGenericId wifiGenericId = WifiGenericId.tryCreate(id);
    if (wifiGenericId != null) {
      return wifiGenericId;
    }
    final EddystoneUid eddystoneUid = EddystoneUid.tryParse(id);
    if (eddystoneUid != null) {
      return eddystoneUid;
    }
    final BeaconId beaconId = BeaconId.fromId(id);
    if (beaconId != null) {
      return beaconId;
    }
    final SlBeaconName slBeaconName = SlBeaconName.fromString(id);
    if (slBeaconName != null) {
      return slBeaconName;
    }
    final BeaconName beaconName = BeaconName.fromName(id);
    if (beaconName != null) {
      return beaconName;
    }
    return null;
  }
}
