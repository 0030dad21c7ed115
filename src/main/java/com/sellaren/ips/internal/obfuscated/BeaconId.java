/*
 * Represents an iBeacon-style identity made of a uuid plus major and minor numbers. It can be
 * built from fields, from an underscore-separated id string, or from JSON through the nested
 * Adapter, and is usually handed out through BeaconCache.intern. The id string and the sort key
 * both put minor first, then major, then the uuid, with each number as at least four hex digits.
 * equals and the cached hash both depend on all three parts.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Uses uuid, major and minor
 */
public class BeaconId extends BeaconIdentity {
  public final static BeaconType TYPE = BeaconType.BLE_IBEACON;

  public static boolean enabled = false;

  private final Uuid uuid;
  private final Integer major;
  private final Integer minor;

  private final int hash;

  /**
   * Rejects a null major or minor with IllegalArgumentException.
   */
  public BeaconId(Uuid uuid, Integer major, Integer minor) {
    this.uuid = uuid;
    this.major = major;
    this.minor = minor;
    this.hash = computeHash();
    if (major == null || minor == null) {
      throw new IllegalArgumentException("major/minor in BeaconId cannot be null");
    }
  }

  public BeaconId(String uuid, Integer major, Integer minor) {
    this(new Uuid(uuid), major, minor);
  }

  /**
   * Parses "minor_major_uuid" with hex numbers, e.g. "000a_0001_" followed by uuid text gives
   * minor 10 and major 1; a missing part, bad hex or a bad uuid all surface as JsonException.
   */
  public BeaconId(String id) throws JsonException {
    try {
      String[] arr = id.split("_");
      minor = Integer.parseInt(arr[0], 16);
      major = Integer.parseInt(arr[1], 16);
      uuid = new Uuid(arr[2]);
      this.hash = computeHash();
    } catch (Exception e) {
      throw new JsonException("Cannon create BeaconId, invalid id string " + id);
    }
  }

  /**
   * Returns null instead of throwing, so BeaconIdentity.parse can go on to try other formats.
   */
  public static BeaconId fromId(String id) {
    try {
      final BeaconId beaconId = new BeaconId(id);
      return BeaconCache.intern(beaconId);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Collects uuid, major and minor from JSON into its own fields; validate requires all three
   * before build creates and interns the id.
   */
  public static class Adapter extends JsonTypeAdapter {

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws PayloadItem, IOException {
      write(writer, (BeaconId) object);
    }

    public void write(JsonWriter2 writer, BeaconId object) throws PayloadItem, IOException {
      writer.writeField("uuid", object.uuid.toDashedString().toLowerCase());
      writer.writeField("major", object.major.intValue());
      writer.writeField("minor", object.minor.intValue());
    }

    /**
     * Returns false for unknown field names so the caller can handle them; a malformed uuid
     * becomes JsonParseException2.
     */
    @Override
    public boolean readField(String name, JsonReader2 reader) throws IOException, JsonParseException2 {
      if ("uuid".equals(name)) {
        try {
          this.uuid = new Uuid(reader.readString());
        } catch (IllegalArgumentException iae) {
          throw new JsonParseException2("BeaconId: uuid could not be parsed!");
        }
      } else if ("major".equals(name)) {
        this.major = reader.readInteger();
      } else if ("minor".equals(name)) {
        this.minor = reader.readInteger();
      } else {
        return false;
      }
      return true;
    }

    @Override
    public JsonTypeAdapter<BeaconId> newAdapter() {
      return new Adapter();
    }

    private Uuid uuid = null;
    private Integer major = null;
    private Integer minor = null;

    public BeaconId build() throws JsonException {
      return BeaconCache.intern(new BeaconId(this.uuid, this.major, this.minor));
    }

    @Override
    public JsonModel createResult() throws JsonException {
      return build();
    }

    @Override
    public void validate() throws MissingFieldException {
      if (uuid == null) {
        throw new MissingFieldException("uuid field is missing");
      }
      if (major == null) {
        throw new MissingFieldException("major field is missing");
      }
      if (minor == null) {
        throw new MissingFieldException("minor field is missing");
      }
    }
  }

  /**
   * Reads the shared static flag, so all BeaconId instances report the same stability.
   */
  @Override
  public boolean isStable() {
    return enabled;
  }

  @Override
  public BeaconType getType() {
    return TYPE;
  }

  public String getUuid() {
    return this.uuid.toDashedString().toLowerCase();
  }

  public int getMajor() {
    return this.major;
  }

  public int getMinor() {
    return this.minor;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof BeaconId)) {
      return false;
    }
    BeaconId other = (BeaconId) obj;

    if (!this.uuid.equals(other.uuid)) {
      return false;
    }
    if (!this.major.equals(other.major)) {
      return false;
    }
    if (!this.minor.equals(other.minor)) {
      return false;
    }
    return true;
  }

  @Override
  public BeaconId asBeaconId() {
    return this;
  }

  /**
   * Only ids whose uuid equals SlBeaconName.UUID map across; any other uuid yields null.
   */
  @Override
  public SlBeaconName asSlBeaconName() {
    if (!this.uuid.equals(SlBeaconName.UUID)) {
      return null;
    }
    return BeaconCache.intern(new SlBeaconName(this.major, this.minor));
  }

  /**
   * Left-pads the hex form to four digits, e.g. 26 gives "1a" and then "001a". Null gives "XXXX",
   * and values above 0xFFFF keep all their digits, e.g. 65536 gives "10000".
   */
  public static String toHex4(Integer p) {
    if (p == null) {
      return "XXXX";
    } else {
      return String.format("%4s", Integer.toHexString(p)).replace(" ", "0");
    }
  }

  public static String toIdString(String uuid, Integer major, Integer minor) {
    return toHex4(minor) + "_" + toHex4(major) + "_" + uuid.toLowerCase();
  }

  @Override
  public String getIdString() {
    return toIdString(this.uuid.toHex(), this.major, this.minor);
  }

  /**
   * Joins the uuid hex with decimal major and minor, so major 1 minor 23 and major 12 minor 3 hash
   * alike; equals still tells them apart.
   */
  private int computeHash() {
    String idStr =
        uuid.toHex() + major + minor;
    return idStr.hashCode();
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  protected String getSortKey() {
    return toHex4(this.minor) + toHex4(this.major) + this.uuid.toDashedString().toLowerCase();
  }

  @Override
  public String toString() {
    if (debugMode) {
      return super.toString();
    } else {
      return "BeaconId [uuid=" + this.uuid.toDashedString().toLowerCase() +
          ", major=" + this.major + ", minor=" + this.minor + "]";
    }
  }
}
