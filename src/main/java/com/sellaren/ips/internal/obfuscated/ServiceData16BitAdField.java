/*
 * Service-data structure with type byte 22. It has a two-byte UUID at bytes 1..2 and service data
 * from byte 3 to the end, which may be empty. AdFieldParser tests EddystoneUidAdField first, so
 * type-22 structures that EddystoneUidAdField accepts never reach this type.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceData16BitAdField implements AdField {
    private static final int typeOffset = 0;
    private static int uuidOffset = 1;
    private static int uuidLength = 2;
    private static int dataOffset = 3;
    public static final Companion companion = new Companion(null);
    private static final int typeLength = 1;
    /**
     * serviceData excludes the type byte and the UUID bytes.
     */
    private final byte[] serviceData;
    private final ServiceUuid uuid;

    public ServiceData16BitAdField(ServiceUuid uuid2, byte[] serviceData2) {
        Intrinsics.checkNotNullParameter(uuid2, "uuid");
        Intrinsics.checkNotNullParameter(serviceData2, "serviceData");
        this.uuid = uuid2;
        this.serviceData = serviceData2;
    }

    public static final int typeOffset() {
        return typeOffset;
    }

    public static final int uuidOffset() {
        return uuidOffset;
    }

    public static final int uuidLength() {
        return uuidLength;
    }

    public static final int dataOffset() {
        return dataOffset;
    }

    public String toString() {
        return "ServiceData16bitAdField(uuid=" + this.uuid + ", serviceData=" + HexStringKt.toHexString(this.serviceData) + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getUuidLength() {
            return ServiceData16BitAdField.uuidLength();
        }

        public final int getDataOffset() {
            return ServiceData16BitAdField.dataOffset();
        }

        /**
         * A length of at least 3 guarantees that the type byte and both UUID bytes exist. A
         * structure of exactly 3 bytes gives empty service data.
         */
        public final boolean isServiceData16Bit(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            return data.length >= getDataOffset() && data[getTypeOffset()] == 22;
        }

        public final int getTypeOffset() {
            return ServiceData16BitAdField.typeOffset();
        }

        public final int getUuidOffset() {
            return ServiceData16BitAdField.uuidOffset();
        }

        /**
         * Does not check the type or length itself. Callers must pass data that isServiceData16Bit
         * accepted, as AdFieldParser does.
         */
        public final ServiceData16BitAdField parseServiceData16Bit(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ServiceUuid uuid = new ServiceUuid(DoubleListUtils.copyRange(data, getUuidOffset(), getUuidOffset() + getUuidLength()));
            byte[] serviceData = DoubleListUtils.copyRange(data, getDataOffset(), data.length);
            return new ServiceData16BitAdField(uuid, serviceData);
        }
    }
}
