/*
 * Represents a dotted-name BLE identity of the form minor.major.suffix. It holds only major and
 * minor, and the fixed suffix is written into the id string and into the JSON "uuid" field.
 * Strings are checked for shape, then parsed and interned through BeaconCache; equality and
 * hashing use major and minor only. It maps to a BeaconId under this class's UUID, and
 * BeaconId.asSlBeaconName maps back only for that UUID.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class SlBeaconName extends BeaconIdentifier {
  public final static Uuid UUID = new Uuid("6E42F68AD0D1467BA23E9D11FA746E43");
  public final static BeaconType TYPE = BeaconType.BLE_SLGENERIC;

  /**
   * A static flag shared by every instance and returned by isStable.
   */
  public static boolean enabled = false;

  private final int major;
  private final int minor;

  public SlBeaconName(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }

  /**
   * Returns null for a wrong shape or bad hex. A null name is not caught and throws
   * NullPointerException from isValidFormat.
   */
  public static SlBeaconName fromString(String name) {
    try {
      if (isValidFormat(name)) {
        return BeaconCache.intern(new SlBeaconName(name));
      } else {
        return null;
      }
    } catch (JsonException e1) {
      return null;
    }
  }

  /**
   * Checks only the length and the dot positions: four digits, a dot, four digits, a dot, then a
   * 19-character suffix make 29.
   */
  private static boolean isValidFormat(String name) {
    return name.length() == 29 && name.charAt(4) == '.' && name.charAt(9) == '.';
  }

  /**
   * Parses minor first, e.g. "000a.0001." plus the fixed suffix gives minor 10 and major 1; a
   * wrong suffix or bad hex both end as JsonException.
   */
  public SlBeaconName(String name) throws JsonException {
    try {
      String[] arr = name.split("\\.");
      minor = Integer.parseInt(arr[0], 16);
      major = Integer.parseInt(arr[1], 16);
      if (!arr[2].equals("6e42f68ad0d1467ba23")) {
        throw new JsonException("Cannon create SLBeaconName, invalid beaconName " + name);
      }
    } catch (Exception e) {
      throw new JsonException("Cannon create SLBeaconName, invalid beaconName " + name);
    }
  }

  public static class Adapter extends JsonTypeAdapter {

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws PayloadItem, IOException {
      write(writer, (SlBeaconName) object);
    }

    public void write(JsonWriter2 writer, SlBeaconName object) throws PayloadItem, IOException {
      writer.writeField("uuid", "6e42f68ad0d1467ba23");
      writer.writeField("major", object.major);
      writer.writeField("minor", object.minor);
    }

    @Override
    public boolean readField(String name, JsonReader2 reader) throws com.sellaren.ips.internal.obfuscated.RequestException, IOException,
        JsonException {
      if ("uuid".equals(name)) {
        this.uuid = reader.readString();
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
    public JsonTypeAdapter<SlBeaconName> newAdapter() {
      return new Adapter();
    }

    private String uuid = null;
    private Integer major = null;
    private Integer minor = null;

    /**
     * Unboxes major and minor, so it depends on validate having already rejected missing values.
     */
    public SlBeaconName build() throws JsonException {
      return BeaconCache.intern(new SlBeaconName(this.major, this.minor));
    }

    @Override
    public JsonModel createResult() throws JsonException {
      return build();
    }

    /**
     * Requires the exact suffix as "uuid", so JSON carrying any other uuid is rejected.
     */
    @Override
    public void validate() throws MissingFieldException {
      if (uuid == null) {
        throw new MissingFieldException("uuid field is missing");
      } else if (!uuid.equals("6e42f68ad0d1467ba23")) {
        throw new MissingFieldException("uuid is wrong");
      }
      if (major == null) {
        throw new MissingFieldException("major field is missing");
      }
      if (minor == null) {
        throw new MissingFieldException("minor field is missing");
      }
    }
  }

  @Override
  public boolean isStable() {
    return enabled;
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

    if (!(obj instanceof SlBeaconName)) {
      return false;
    }

    SlBeaconName other = (SlBeaconName) obj;
    if (this.minor != other.minor) {
      return false;
    }
    if (this.major != other.major) {
      return false;
    }

    return true;
  }

  @Override
  public BeaconId asBeaconId() {
    return BeaconCache.intern(new BeaconId(UUID, this.major, this.minor));
  }

  @Override
  public SlBeaconName asSlBeaconName() {
    return this;
  }

  /**
   * Values above 0xFFFF produce more than four digits, which gives a string that isValidFormat
   * would reject.
   */
  @Override
  public String getIdString() {
    return BeaconId.toHex4(this.minor) + "." + BeaconId.toHex4(this.major) + ".6e42f68ad0d1467ba23";
  }

  @Override
  public int hashCode() {
    // For example, minor 1 major 0 and minor 0 major 31 both give 31; equals still separates them.
    final int prime = 31;
    return this.minor * prime + this.major;
  }

  /**
   * Dropping the dots leaves minor hex, major hex and then the suffix, the same leading layout as
   * BeaconId's key, so both sort by minor and then major.
   */
  @Override
  protected String getSortKey() {
    return this.getIdString().replace(".", "");
  }

  @Override
  public String toString() {
    return "SLBeaconName [beaconName=" + this.getIdString() + ", minor=" + this.minor + ", major=" + this.major + "]";
  }
}
