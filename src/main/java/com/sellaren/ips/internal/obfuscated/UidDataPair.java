/*
 * Pairs a SerializationId with a Quantity measurement and moves them through JSON as uid, type and
 * a nested data object. When reading, the type field selects which per-technology adapter parses
 * data, so type must appear before data in the input. The type is not stored on the pair; getType
 * reads it back from the data. Equality and hashing cover uid and data.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Wrapper class which combines {@link SerializationId} and {@link Quantity}.
 */
public class UidDataPair implements JsonModel {

  public static class Adapter extends JsonTypeAdapter {

    @Override
    public void write(JsonWriter2 writer, JsonModel object) throws PayloadItem, IOException {
      write(writer, (UidDataPair) object);
    }

    /**
     * Takes type from data.getType(), so the written type always matches the data object that
     * follows it.
     */
    public void write(JsonWriter2 writer, UidDataPair object) throws PayloadItem, IOException {
      writer.writeField("uid", object.uid.getUid());
      writer.writeField("type", object.getType().getName());
      // Opens a nested object and lets the data write its own fields inside it before the object
      // is closed.
      writer.beginObjectField("data");
      object.getData().write(writer);
      writer.endObject();
    }

    /**
     * Fields are handled as they arrive, so a data field seen before type throws JsonException
     * instead of being buffered.
     */
    @Override
    public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException,
        ServiceException {
      if ("uid".equals(name)) {
        this.uid = new SerializationId(reader.readInteger());
      } else if ("type".equals(name)) {
        try {
          // An unknown type name becomes UNDEFINED instead of failing the read, so its data is
          // skipped below.
          this.type = BeaconType.fromName(reader.readString());
        } catch (IllegalArgumentException iae) {
          this.type = BeaconType.UNDEFINED;
        }
      } else if ("data".equals(name)) {
        if (this.type == null) {
          throw new JsonException("type field is missing!");
        } else {
          // Each known type reads data with its matching adapter and casts the result to Quantity.
          switch (this.type) {
            case BLE_IBEACON:
              this.data = (Quantity) new IdBeacon.IdBeaconAdapter().readObject(reader);
              break;
            case BLE_GENERIC:
              this.data = (Quantity) new GenericBeacon.GenericBeaconAdapter().readObject(reader);
              break;
            case BLE_SENIONBEACON:
              this.data = (Quantity) new SellarenBeaconQuantity.SellarenBeaconQuantityAdapter().readObject(reader);
              break;
            case BLE_EDDYSTONE_UID:
              this.data = (Quantity) new EddystoneUidQuantity.EddystoneUidQuantityAdapter().readObject(reader);
              break;
            case BLE_SLGENERIC:
              this.data = (Quantity) new GenericSlBeacon.GenericSlBeaconAdapter().readObject(reader);
              break;
            case WIFI_2p4GHz:
              this.data = (Quantity) new Wifi2p4GHz.Wifi2p4GHzAdapter().readObject(reader);
              break;
            case WIFI_5GHz:
              this.data = (Quantity) new Wifi5GHz.Wifi5GHzAdapter().readObject(reader);
              break;
            case WIFI_GENERIC:
              this.data = (Quantity) new WifiGeneric.WifiGenericAdapter().readObject(reader);
              break;
            // The value must still be consumed, or the reader would be left inside the unread data
            // object.
            case UNDEFINED:
            default:
              this.data = new UndefinedQuantity();
              // move to next object
              reader.skipValue();
              break;
          }
        }
      } else {
        return false;
      }
      return true;
    }

    /**
     * Besides presence, the declared type must equal the data's own type, which rejects data whose
     * adapter reports a different type.
     */
    @Override
    public void validate() throws JsonException, ServiceException {
      if (this.uid == null) {
        throw new MissingFieldException("uid field is missing");
      } else if (this.type == null) {
        throw new MissingFieldException("type field is missing");
      } else if (this.data == null) {
        throw new MissingFieldException("data field is missing");
      } else if (!this.type.equals(this.data.getType())) {
        throw new MissingFieldException("log data type mismatch");
      }
    }

    @Override
    public JsonTypeAdapter<UidDataPair> newAdapter() {
      return new Adapter();
    }

    @Override
    public JsonModel createResult() throws JsonException {
      return build();
    }

    private SerializationId uid;
    private BeaconType type;
    private Quantity data;

    /**
     * This is the factory method, which creates the {@link UidDataPair} from all given data.
     *
     * @return Returns {@link UidDataPair}
     * @throws JsonException
     */
    public UidDataPair build() throws JsonException {
      // The type that was read is dropped here; the pair later reports data.getType() instead.
      return new UidDataPair(this.uid, this.data);
    }
  }

  /**
   * Creates a new {@code UidDataPair} for the given values.
   *
   * @param uid - {@link SerializationId}
   * @param item - {@link Quantity}
   */
  public UidDataPair(SerializationId uid, Quantity item) {
    this.uid = uid;
    this.data = item;
  }

  /**
   * Returns the {@link BeaconType} of the data.
   *
   * @return Returns {@code BeaconType}
   */
  public BeaconType getType() {
    return this.data.getType();
  }

  /**
   * Returns the {@link Quantity} data.
   *
   * @return Returns {@code Quantity}
   */
  public Quantity getData() {
    return this.data;
  }

  /**
   * Returns the {@link SerializationId}.
   *
   * @return Returns {@code SerializationId}
   */
  public SerializationId getUid() {
    return this.uid;
  }

  /**
   * Compares data first and then uid, with each allowed to be null on both sides.
   */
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
    UidDataPair other = (UidDataPair) obj;
    if (this.data == null) {
      if (other.data != null) {
        return false;
      }
    } else if (!this.data.equals(other.data)) {
      return false;
    }
    if (this.uid == null) {
      if (other.uid != null) {
        return false;
      }
    } else if (!this.uid.equals(other.uid)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines data and then uid with multiplier 31, with null counting as 0; e.g. both null gives
    // 31*(31*1+0)+0 = 961.
    final int prime = 31;
    int result = 1;
    result = prime * result + (this.data == null ? 0 : this.data.hashCode());
    result = prime * result + (this.uid == null ? 0 : this.uid.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "QuantityWrapper [uid=" + this.uid + ", data=" + this.data + "]";
  }

  /**
   * Set only by the constructor; the Adapter keeps its own separate fields while reading.
   */
  private SerializationId uid;
  private Quantity data;
}
