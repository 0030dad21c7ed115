/*
 * Value type for a 5-byte BLE beacon ID. It can be built from bytes, from a hex string or by
 * copying another ID, and can be shown as hex or Base64. Equality and hashing use the byte
 * content. The nested adapter maps an ID to and from a JSON object with one binary "id" field:
 * readField collects the bytes, validate checks they were present, and build or createResult
 * constructs the ID.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Arrays;

/**
 * The ID of a non API sensor a.k.a. BLE Beacon.
 */
public class SellarenBeaconId implements JsonModel {

    /**
     * The encoded sensor id.
     */
    private byte[] bytes;

    /**
     * Creates a new instance of SellarenBeaconId based on another one, the sensor id will be copied.
     *
     * @param other the other SellarenBeaconId to clone
     */
    public SellarenBeaconId(SellarenBeaconId other) {
        // The array is cloned, so the copy and the original never share bytes.
        this(other.bytes.clone());
    }

    /**
     * Creates new instance.
     *
     * @param bytes the encoded sensor id
     */
    public SellarenBeaconId(byte[] bytes) {
        // Any length other than 5 throws an IllegalArgumentException; a null array throws a
        // NullPointerException at the length read.
        if (bytes.length != 5) {
            throw new IllegalArgumentException("ID of invalid length!");
        }

        // The array is kept without copying, so later changes by the caller alter this ID and its
        // hash.
        this.bytes = bytes;
    }

    /**
     * Constructs an instance of the Beacon ID based on a HEX string.
     *
     * @param idHex the ID as HEX string
     * @return a parsed SellarenBeaconId
     */
    public static SellarenBeaconId parse(String idHex) {
        // Only a string that decodes to exactly 5 bytes passes the constructor check; at two hex
        // digits per byte, that is 10 digits.
        return new SellarenBeaconId(ByteUtils.hexToBytes(idHex));
    }

    /**
     * Get the sensor id.
     *
     * @return the encoded sensor id
     */
    public byte[] getBytes() {
        // Returns the internal array itself. Writing to it changes this ID, including its place in
        // any hash-based collection.
        return this.bytes;
    }

    /**
     * Get the ID of a non API sensor also known as BLE Beacon as Base64 string.
     *
     * @return the ID of the BLE beacon as Base64 string
     */
    public String getIdBase64() {
        return ByteUtils.toBase64(bytes);
    }

    /**
     * Get the ID of a non API sensor also known as BLE Beacon as HEX string.
     *
     * @return the ID of the BLE beacon as HEX string
     */
    public String getIdHex() {
        return ByteUtils.toHex(bytes);
    }

    /**
     * Get the default string representation of the ID.
     *
     * @return default string representation of the ID
     */
    public String getDefaultIdString() {
        return getIdHex();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance is never equal to a plain one.
        if (getClass() != o.getClass()) {
            return false;
        }

        SellarenBeaconId that = (SellarenBeaconId) o;

        // Compares content, not array identity.
        if (!Arrays.equals(this.bytes, that.bytes)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equals 31 + Arrays.hashCode(bytes), so equal IDs always get equal hashes.
        result = prime * result + Arrays.hashCode(this.bytes);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SellarenBeaconId [idHex=");
        builder.append(getIdHex());
        builder.append(", idBase64=");
        builder.append(getIdBase64());
        builder.append("]");

        return builder.toString();
    }

    /**
     * JSON type adapter for {@link SellarenBeaconId}.
     */
    public static class SellarenBeaconIdSerializer extends JsonTypeAdapter {

        /**
         * Stays null until readField sees an "id" field.
         */
        private byte[] id = null;

        public SellarenBeaconId build() throws JsonException {
            // With no id read, the constructor fails with a NullPointerException. With data that
            // is not 5 bytes long, it throws an IllegalArgumentException.
            return new SellarenBeaconId(this.id);
        }

        @Override
        public void writeValue(JsonWriter2 writer, JsonModel value) throws PayloadItem, IOException {
            write(writer, (SellarenBeaconId) value);
        }

        public void write(JsonWriter2 writer, SellarenBeaconId modelClass) throws PayloadItem, IOException {
            writer.writeBinaryField("id", modelClass.bytes);
        }

        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {
            // Returning true marks the field as consumed; any other field name returns false and
            // is left to the caller.
            if ("id".equals(fieldName)) {
                id = reader.getBinaryValue();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // Reports a missing id as a JsonException instead of letting build fail inside the
            // constructor.
            if (this.id == null) {
                throw new JsonException("id field is missing!");
            }
        }

        public SellarenBeaconIdSerializer newBuilder() {
            // Each adapter holds its own id, so every parse needs a fresh instance.
            return new SellarenBeaconIdSerializer();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
