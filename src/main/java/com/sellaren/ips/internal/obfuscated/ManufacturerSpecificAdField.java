/*
 * Manufacturer-specific structure with type byte -1 (0xFF), split into a two-byte manufacturer id
 * and the payload after it. The static offsets describe that layout, and the companion's check and
 * parse read them through the accessor methods. AdFieldParser then inspects the id to pick a more
 * specific type. Subclasses such as AppleManufacturerAdField supply a fixed id.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ManufacturerSpecificAdField implements AdField {
    public static final Companion companion = new Companion(null);
    private static byte manufacturerType = -1;
    private static final int typeOffset = 0;
    private static final int typeLength = 1;
    private static int manufacturerIdOffset = 1;
    private static int manufacturerIdLength = 2;
    private static int dataOffset = 3;
    /**
     * This counts the type byte plus the two id bytes. isManufacturerData demands strictly more,
     * so at least one payload byte follows the id.
     */
    private static int minLength = 3;
    private final byte[] data;
    private final byte[] manufacturerId;

    public ManufacturerSpecificAdField(byte[] manufacturerId2, byte[] data2) {
        Intrinsics.checkNotNullParameter(manufacturerId2, "manufacturerId");
        Intrinsics.checkNotNullParameter(data2, "data");
        this.manufacturerId = manufacturerId2;
        this.data = data2;
    }

    public static final byte manufacturerType() {
        return manufacturerType;
    }

    public static final int minLength() {
        return minLength;
    }

    public static final int manufacturerIdOffset() {
        return manufacturerIdOffset;
    }

    public static final int manufacturerIdLength() {
        return manufacturerIdLength;
    }

    public static final int dataOffset() {
        return dataOffset;
    }

    public final byte[] getManufacturerId() {
        return this.manufacturerId;
    }

    public final byte[] getData() {
        return this.data;
    }

    public String toString() {
        return "ManufacturerSpecificData(manufacturerId=" + HexStringKt.toHexString(this.manufacturerId) + ", data=" + HexStringKt.toHexString(this.data) + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final byte getManufacturerType() {
            return ManufacturerSpecificAdField.manufacturerType();
        }

        /**
         * Example: {-1, 1, 2, 7} has length 4 > 3 and passes. {-1, 1, 2} fails, and that structure
         * falls through to the later checks in AdFieldParser.
         */
        public final boolean isManufacturerData(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            return data.length > ManufacturerSpecificAdField.minLength() && data[0] == getManufacturerType();
        }

        /**
         * Returns null unless isManufacturerData holds. The id bytes 1..2 and the payload from
         * byte 3 to the end are copied separately.
         */
        public final ManufacturerSpecificAdField parseManufacturerData(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            if (!isManufacturerData(data)) {
                return null;
            }
            byte[] manufacturerId = DoubleListUtils.copyRange(data, ManufacturerSpecificAdField.manufacturerIdOffset(), ManufacturerSpecificAdField.manufacturerIdOffset() + ManufacturerSpecificAdField.manufacturerIdLength());
            byte[] payload = DoubleListUtils.copyRange(data, ManufacturerSpecificAdField.dataOffset(), data.length);
            return new ManufacturerSpecificAdField(manufacturerId, payload);
        }
    }
}
