/*
 * Beacon identity keyed by the raw UID bytes, which are cloned on the way in and out, so the
 * stored array never changes after construction. Equality, hash, id string and sort key all derive
 * from those bytes. The nested adapters write the UID as one uid field and read it back, passing
 * each read result through BeaconCache.intern before returning it.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Arrays;

/**
 * Identity of an Eddystone-UID beacon: the 10-byte namespace followed by the 6-byte instance.
 */
public class EddystoneUidQuantityId extends BeaconIdentity {
  public final static BeaconType TYPE = BeaconType.BLE_EDDYSTONE_UID;

  private final byte[] uid;

  public EddystoneUidQuantityId(byte[] uid) {
    // Cloning keeps later changes to the caller's array from altering this id's equality or hash.
    this.uid = uid.clone();
  }

  public EddystoneUidQuantityId(EddystoneUidAdField field) {
    byte[] namespace = field.getNamespace();
    byte[] instance = field.getInstance();
    // Lays out the namespace and then the instance: a 10-byte namespace and a 6-byte instance give
    // 16 bytes, with the instance starting at offset 10. The lengths are taken as given.
    this.uid = Arrays.copyOf(namespace, namespace.length + instance.length);
    System.arraycopy(instance, 0, this.uid, namespace.length, instance.length);
  }

  public byte[] getUid() {
    return this.uid.clone();
  }

  public BeaconType getBeaconType() {
    return TYPE;
  }

  @Override
  public BeaconType getType() {
    return TYPE;
  }

  @Override
  public boolean isStable() {
    return true;
  }

  @Override
  public String getIdString() {
    return ByteUtils.toHex(this.uid);
  }

  /** An Eddystone UID has no iBeacon form. */
  @Override
  public BeaconId asBeaconId() {
    return null;
  }

  /** An Eddystone UID has no beacon-name form. */
  @Override
  public SlBeaconName asSlBeaconName() {
    return null;
  }

  @Override
  protected String getSortKey() {
    // The E prefix groups these ids under that letter, ahead of their hex text, when sort keys are
    // compared.
    return "E" + getIdString();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return Arrays.equals(this.uid, ((EddystoneUidQuantityId) obj).uid);
  }

  @Override
  public int hashCode() {
    // Consistent with equals: equal byte contents give equal hashes.
    return 31 + Arrays.hashCode(this.uid);
  }

  @Override
  public String toString() {
    // debugMode comes from the base class and switches to the base text.
    if (debugMode) {
      return super.toString();
    }
    return "EddystoneUidQuantityId [uid=" + getIdString() + "]";
  }

  public static class EddystoneUidQuantityIdAdapter extends JsonTypeAdapter {
    /**
     * Holds the uid read so far, so each object needs its own adapter, which newAdapter provides.
     */
    private byte[] uid = null;

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws IOException {
      writer.writeField("uid", ((EddystoneUidQuantityId) object).uid);
    }

    @Override
    public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException,
        ServiceException {
      if ("uid".equals(name)) {
        this.uid = reader.readBytes();
        return true;
      }
      return false;
    }

    @Override
    public JsonTypeAdapter newAdapter() {
      return new EddystoneUidQuantityIdAdapter();
    }

    @Override
    public JsonModel createResult() throws JsonException {
      // The constructor clones uid, so the result does not share the adapter's array.
      return BeaconCache.intern(new EddystoneUidQuantityId(this.uid));
    }

    @Override
    public void validate() throws JsonException, ServiceException {
      // A document without a uid field fails here, before the constructor, where a null uid would
      // throw on clone.
      if (this.uid == null) {
        throw new MissingFieldException("uid field is missing");
      }
    }
  }

  /** The adapter under the name the measurement records use. */
  public static class EddystoneUidQuantityIdBuilder extends EddystoneUidQuantityIdAdapter {
    @Override
    public JsonTypeAdapter newAdapter() {
      // Overridden so that new adapters keep the subclass type.
      return new EddystoneUidQuantityIdBuilder();
    }
  }
}
