/*
 * Wraps a raw scanned name string as a generic BLE identity, interned through BeaconCache, with
 * equality and hashing on the name alone (null allowed). It converts to BeaconId or SlBeaconName
 * only when the name itself is in one of their string formats.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Uses just the original scan beaconName
 * Consider this unstable, this is the id of most of the unrecognized BLE beacons
 */
public class BeaconName extends BeaconIdentifier {
  public final static BeaconType TYPE = BeaconType.BLE_GENERIC;

  private final String name;

  public BeaconName(String name) {
    this.name = name;
  }

  public static BeaconName fromName(String name) {
    final BeaconName beaconName = new BeaconName(name);
    return BeaconCache.intern(beaconName);
  }

  /**
   * Gathers the beaconName field from JSON; validate requires it before build interns the result.
   */
  public static class Adapter extends JsonTypeAdapter {

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws PayloadItem, IOException {
      write(writer, (BeaconName) object);
    }

    public void write(JsonWriter2 writer, BeaconName object) throws PayloadItem, IOException {
      writer.writeField("beaconName", object.name);
    }

    /**
     * Stores only beaconName but returns true for every field name, so no field is passed back to
     * the caller as unhandled.
     */
    @Override
    public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException {
      if ("beaconName".equals(name)) {
        this.name = reader.readString();
      }
      return true;
    }

    @Override
    public JsonTypeAdapter<BeaconName> newAdapter() {
      return new Adapter();
    }

    private String name = null;

    public BeaconName build() throws JsonException {
      return BeaconCache.intern(new BeaconName(name));
    }

    @Override
    public JsonModel createResult() throws JsonException {
      return build();
    }

    @Override
    public void validate() throws MissingFieldException {
      if (name == null) {
        throw new MissingFieldException("beaconName field is missing");
      }
    }
  }

  @Override
  public BeaconType getType() {
    return TYPE;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Compares exact classes, so an instance of any subclass never equals a plain BeaconName.
    if (getClass() != obj.getClass()) {
      return false;
    }
    BeaconName other = (BeaconName) obj;
    if (this.name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!this.name.equals(other.name)) {
      return false;
    }
    return true;
  }

  /**
   * Reparses the name as a "minor_major_uuid" id string; any failure yields null.
   */
  @Override
  public BeaconId asBeaconId() {
    try {
      return BeaconCache.intern(new BeaconId(this.name));
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public SlBeaconName asSlBeaconName() {
    return SlBeaconName.fromString(this.name);
  }

  @Override
  public String getIdString() {
    return this.name;
  }

  /**
   * A null name hashes to 31, which matches equals treating two null names as equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (this.name == null ? 0 : this.name.hashCode());
    return result;
  }

  /**
   * The "~" prefix sorts after digits and letters, so generic names order after hex-keyed ids such
   * as BeaconId and SlBeaconName.
   */
  @Override
  protected String getSortKey() {
    return "~" + this.name;
  }

  @Override
  public String toString() {
    if (debugMode) {
      return super.toString();
    } else {
      return "BeaconName [beaconName=" + this.name + "]";
    }
  }
}
