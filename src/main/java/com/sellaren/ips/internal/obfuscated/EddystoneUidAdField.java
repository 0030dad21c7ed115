/*
 * Describes and parses a UID frame carried in a 16-bit service-data structure, keeping the ranging
 * byte, namespace and instance. The static block derives every offset from the type position and
 * the size of the service UUID. The companion's check and parse read those offsets, so changing
 * one length moves all later fields. A structure is accepted only at the exact frame length, or at
 * that length plus two trailing bytes, which are ignored.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EddystoneUidAdField implements AdField {
    private static final byte frameType;
    private static final int typeOffset;
    public static final Companion companion;
    private static final ServiceUuid eddystoneServiceUuid;
    private static final int typeLength = 1;
    private static int uuidOffset;
    private static final int uuidLength;
    private static final int frameTypeOffset;
    private static final int frameTypeLength = 1;
    private static final int rangingDataOffset;
    private static final int rangingDataLength = 1;
    private static final int namespaceOffset;
    private static int namespaceLength;
    private static final int instanceOffset;
    private static int instanceLength;
    private static final int instanceEnd;
    private static final int rfuLength = 2;
    private static final int frameLength;
    private static final int frameLengthWithRfu;
    /**
     * The instance and namespace arrays are stored as given, and the getters return them without
     * copying.
     */
    private final byte[] instance;
    private final byte[] namespace;
    private final byte rangingData;

    // Layout: AD type, service UUID, frame type, ranging data, namespace, instance, optional two trailing bytes
    static {
        frameType = 0;
        typeOffset = 0;
        uuidOffset = 1;
        namespaceLength = 10;
        instanceLength = 6;
        companion = new Companion(null);
        // The service UUID must exist before uuidLength is read from it below, so this line has to
        // come before the offset arithmetic.
        eddystoneServiceUuid = new ServiceUuid(new byte[]{-86, -2});
        int uuidStart = uuidOffset = typeOffset + 1;
        // If size() is 2, the layout comes to frame type at 3, ranging data at 4, namespace at
        // 5..14 and instance at 15..20, with frameLength 21 and frameLengthWithRfu 23.
        uuidLength = eddystoneServiceUuid.size();
        frameTypeOffset = uuidStart + uuidLength;
        rangingDataOffset = frameTypeOffset + 1;
        namespaceOffset = rangingDataOffset + 1;
        namespaceLength = 10;
        instanceOffset = namespaceOffset + 10;
        instanceLength = 6;
        instanceEnd = instanceOffset + 6;
        frameLength = instanceEnd;
        frameLengthWithRfu = frameLength + 2;
    }

    public EddystoneUidAdField(byte rangingData2, byte[] nameSpace, byte[] instance2) {
        Intrinsics.checkNotNullParameter(nameSpace, "nameSpace");
        Intrinsics.checkNotNullParameter(instance2, "instance");
        this.rangingData = rangingData2;
        this.namespace = nameSpace;
        this.instance = instance2;
    }

    public static final ServiceUuid eddystoneServiceUuid() {
        return eddystoneServiceUuid;
    }

    public static final byte frameType() {
        return frameType;
    }

    public static final int rangingDataOffset() {
        return rangingDataOffset;
    }

    public static final int namespaceOffset() {
        return namespaceOffset;
    }

    public static final int namespaceLength() {
        return namespaceLength;
    }

    public static final int instanceOffset() {
        return instanceOffset;
    }

    public static final int instanceLength() {
        return instanceLength;
    }

    public static final int frameLengthWithRfu() {
        return frameLengthWithRfu;
    }

    public static final int frameLength() {
        return frameLength;
    }

    public static final int typeOffset() {
        return typeOffset;
    }

    public static final int uuidOffset() {
        return uuidOffset;
    }

    public static final int frameTypeOffset() {
        return frameTypeOffset;
    }

    public final byte getRangingData() {
        return this.rangingData;
    }

    public final byte[] getNamespace() {
        return this.namespace;
    }

    public final byte[] getInstance() {
        return this.instance;
    }

    /**
     * rangingData prints as a signed decimal byte, while namespace and instance print as hex.
     */
    public String toString() {
        return "EddystoneUidAdField(rangingData=" + this.rangingData + ", nameSpace=" + HexStringKt.toHexString(this.namespace) + ", instance=" + HexStringKt.toHexString(this.instance) + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final byte getFrameType() {
            return EddystoneUidAdField.frameType();
        }

        public final ServiceUuid getServiceUuid() {
            return EddystoneUidAdField.eddystoneServiceUuid();
        }

        public final boolean isEddystoneUid(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // All four conditions are required: a length of exactly frameLength or
            // frameLengthWithRfu, type byte 22, the service UUID bytes at uuidOffset, and frame
            // type byte 0. Length is checked first, so the fixed-index reads that follow stay
            // inside the array.
            if ((data.length != EddystoneUidAdField.frameLengthWithRfu() && data.length != EddystoneUidAdField.frameLength()) || data[EddystoneUidAdField.typeOffset()] != 22 || !ByteUtils.regionEquals(data, EddystoneUidAdField.uuidOffset(), getServiceUuid().getBytes(), 0, getServiceUuid().size())) {
                return false;
            }
            return data[EddystoneUidAdField.frameTypeOffset()] == getFrameType();
        }

        /**
         * Returns null unless isEddystoneUid holds. Namespace and instance are copied out as
         * ranges of namespaceLength and instanceLength bytes, and the two trailing bytes of a
         * longer frame are not read.
         */
        public final EddystoneUidAdField parseEddystoneUid(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            if (!isEddystoneUid(data)) {
                return null;
            }
            byte rangingData = data[EddystoneUidAdField.rangingDataOffset()];
            byte[] namespace = DoubleListUtils.copyRange(data, EddystoneUidAdField.namespaceOffset(), EddystoneUidAdField.namespaceOffset() + EddystoneUidAdField.namespaceLength());
            byte[] instance = DoubleListUtils.copyRange(data, EddystoneUidAdField.instanceOffset(), EddystoneUidAdField.instanceOffset() + EddystoneUidAdField.instanceLength());
            return new EddystoneUidAdField(rangingData, namespace, instance);
        }
    }
}
