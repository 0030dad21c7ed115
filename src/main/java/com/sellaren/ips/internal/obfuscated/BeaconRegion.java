/*
 * Describes a beacon region as a required uuid with an optional major and an optional minor, read
 * from and written to JSON through the nested Adapter. Equality, the cached hash and ordering each
 * treat the optional parts differently. Equality and hashing ignore minor when major is absent,
 * while the sort key always includes both. Instances are built directly and are not interned.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class BeaconRegion implements JsonModel, Comparable {

  public static class Adapter extends JsonTypeAdapter {

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws PayloadItem, IOException {
      write(writer, (BeaconRegion) object);
    }

    /**
     * Leaves out major and minor when they are null, so a region round-trips with the same parts
     * absent.
     */
    public void write(JsonWriter2 writer, BeaconRegion object) throws IOException {
      writer.writeField("uuid", object.uuid.toDashedString().toLowerCase());
      if (object.major != null) {
        writer.writeField("major", object.major.intValue());
      }
      if (object.minor != null) {
        writer.writeField("minor", object.minor.intValue());
      }
    }

    /**
     * Unknown field names return false for the caller; a bad uuid becomes JsonParseException2.
     */
    @Override
    public boolean readField(String name, JsonReader2 reader) throws IOException, JsonParseException2 {
      if ("uuid".equals(name)) {
        try {
          this.uuid = new Uuid(reader.readString());
        } catch (IllegalArgumentException iae) {
          throw new JsonParseException2("BeaconRegion: uuid could not be parsed!");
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
    public JsonTypeAdapter<BeaconRegion> newAdapter() {
      return new Adapter();
    }

    private Uuid uuid = null;
    private Integer major = null;
    private Integer minor = null;

    public BeaconRegion build() throws JsonException {
      return new BeaconRegion(this.uuid, this.major, this.minor);
    }

    @Override
    public JsonModel createResult() throws JsonException {
      return build();
    }

    /**
     * Only uuid is required, in keeping with the optional major and minor of a region.
     */
    @Override
    public void validate() throws MissingFieldException {
      if (uuid == null) {
        throw new MissingFieldException("uuid field is missing");
      }
    }
  }

  private final Uuid uuid;
  private final Integer major;
  private final Integer minor;

  private final int hash;

  /**
   * Stores the parts as given; none of them is checked for null here.
   */
  public BeaconRegion(Uuid uuid, Integer major, Integer minor) {
    this.uuid = uuid;
    this.major = major;
    this.minor = minor;
    this.hash = computeHash();
  }

  private int computeHash() {
    // Null major or minor adds the text "null", so a missing value hashes differently from any
    // number. Minor is left out when major is null, since equals ignores it then.
    String idStr =
        uuid.toHex() + major + (major == null ? null : minor);
    return idStr.hashCode();
  }

  /**
   * Compares keys as text, so numbers order by their digits, e.g. major 10 sorts before major 9.
   * When keys tie, as with major 1 minor 23 against major 12 minor 3 (both end "123"), the text of
   * major breaks the tie, and "1" comes before "12".
   */
  public int compareKey(BeaconRegion other) {
    final String otherKey = other.toKey();
    final String key = toKey();
    final int result = key.compareTo(otherKey);
    if (result != 0) {
      return result;
    }
    return String.valueOf(major).compareTo(String.valueOf(other.major));
  }

  /**
   * Null parts appear in the key as the text "null".
   */
  public String toKey() {
    return uuid.toHex() + major + minor;
  }

  @Override
  public int compareTo(Object o) {
    final BeaconRegion other = (BeaconRegion) o;
    return compareKey(other);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof BeaconRegion) {
      final BeaconRegion other = ((BeaconRegion) obj);
      // matching uuid with both majors unset counts as equal
      return this.uuid.equals(other.uuid) && (this.major == null && other.major == null || this.major != null
          && this.major.equals(other.major) && (this.minor == null && other.minor == null
          || this.minor != null && this.minor.equals(other.minor)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public String toString() {
    return "BeaconRegion{" +
        "uuid=" + uuid +
        ", major=" + major +
        ", minor=" + minor +
        '}';
  }
}
