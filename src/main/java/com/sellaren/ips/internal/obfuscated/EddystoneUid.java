/*
 * Represents a BLE identity keyed by a SellarenBeaconId. It can be created from bytes, from a
 * short string, or from JSON bytes through the nested Adapter, and is interned through
 * BeaconCache. Its string id and sort key both come from the wrapped id's default string, and it
 * always reports itself stable. It converts to a BeaconId by deriving major and minor from a CRC
 * of the id under this class's UUID, and never converts to an SlBeaconName.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class EddystoneUid extends BeaconIdentity {

  public final static Uuid UUID = new Uuid("11C7F1F83058B733CB03110EA9C11254");
  public final static BeaconType TYPE = BeaconType.BLE_SENIONBEACON;

  private final SellarenBeaconId id;

  private final int hash;

  public EddystoneUid(SellarenBeaconId id) {
    this.id = new SellarenBeaconId(id);
    this.hash = computeHash();
  }

  public EddystoneUid(byte[] id) {
    this.id = new SellarenBeaconId(id);
    this.hash = computeHash();
  }

  public static EddystoneUid fromString(String id) {
    return new EddystoneUid(SellarenBeaconId.parse(id));
  }

  /**
   * Only strings of exactly ten characters are tried, and any parse failure returns null so that
   * parse can move on. A null id throws NullPointerException from length().
   */
  public static EddystoneUid tryParse(String id) {
    if (id.length() != 10) {
      return null;
    }
    try {
      return BeaconCache.intern(EddystoneUid.fromString(id));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * A null id gives a hash of 31.
   */
  private int computeHash() {
    return 31 + (this.id == null ? 0 : this.id.hashCode());
  }

  public static class Adapter extends JsonTypeAdapter {

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws PayloadItem, IOException {
      write(writer, (EddystoneUid) object);
    }

    public void write(JsonWriter2 writer, EddystoneUid object) throws PayloadItem, IOException {
      writer.writeField("id", object.id.getBytes());
    }

    /**
     * Takes the id as raw bytes; other field names return false.
     */
    @Override
    public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException,
        ServiceException {
      if ("id".equals(name)) {
        this.id = reader.readBytes();
        return true;
      } else {
        return false;
      }
    }

    @Override
    public JsonTypeAdapter newAdapter() {
      return newInstance();
    }

    private byte[] id = null;

    public Adapter newInstance() {
      return new Adapter();
    }

    public EddystoneUid build() throws JsonException {
      return BeaconCache.intern(new EddystoneUid(this.id));
    }

    @Override
    public JsonModel createResult() throws JsonException {
      return build();
    }

    /**
     * Only the id is required; build passes the bytes straight to the constructor.
     */
    @Override
    public void validate() throws JsonException, ServiceException {
      if (this.id == null) {
        throw new JsonException("id field is missing!");
      }
    }
  }

  @Override
  public boolean isStable() {
    return true;
  }

  @Override
  public BeaconType getType() {
    return TYPE;
  }

  public SellarenBeaconId getId() {
    return id;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    EddystoneUid other = (EddystoneUid) obj;
    if (this.id == null) {
      if (other.id != null) {
        return false;
      }
    } else if (!this.id.equals(other.id)) {
      return false;
    }
    return true;
  }

  /**
   * The CRC is split into two halves that become major and minor; an IllegalArgumentException
   * yields null.
   */
  @Override
  public BeaconId asBeaconId() {
    try {
      final long crc = AesCounter.identifierCrc(this.id);
      return BeaconCache.intern(new BeaconId(UUID, AesCounter.counterFirstHalf(crc), AesCounter.counterSecondHalf(crc)));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  @Override
  public SlBeaconName asSlBeaconName() {
    return null;
  }

  @Override
  public String getIdString() {
    return id.getDefaultIdString();
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  protected String getSortKey() {
    return getIdString();
  }
}
