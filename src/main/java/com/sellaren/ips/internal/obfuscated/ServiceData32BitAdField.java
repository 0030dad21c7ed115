/*
 * Parses and holds one advertising field that has a 32-bit service UUID. The companion checks the
 * type byte and length first, then slices the bytes into a ServiceUuid and a data array. The UUID
 * bytes are copied by ServiceUuid, but the data array is stored and returned without a copy.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Service data with a 32-bit service UUID (AD type 0x20): the type byte, four UUID bytes (least
 * significant first), then the service data.
 */
public final class ServiceData32BitAdField implements AdField {
    /**
     * Layout for a field: the type at index 0, the UUID at indices 1 to 4, and data from index 5,
     * so dataOffset equals uuidOffset plus uuidLength.
     */
    private static final int typeOffset = 0;
    private static final int uuidOffset = 1;
    private static final int uuidLength = 4;
    private static final int dataOffset = 5;
    private static final byte adType = 32;
    public static final Companion companion = new Companion(null);
    private final byte[] serviceData;
    private final ServiceUuid uuid;

    public ServiceData32BitAdField(ServiceUuid uuid, byte[] serviceData) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(serviceData, "serviceData");
        this.uuid = uuid;
        // The array is kept as given, so a later change by the caller shows through
        // getServiceData.
        this.serviceData = serviceData;
    }

    public final ServiceUuid getUuid() {
        return this.uuid;
    }

    public final byte[] getServiceData() {
        return this.serviceData;
    }

    public String toString() {
        return "ServiceData32BitAdField(uuid=" + this.uuid + ", serviceData=" + ByteUtils.toHex(this.serviceData) + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored. The static companion field is created through this
         * overload.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Needs at least the type byte and the four UUID bytes, so the service data may be empty.
         */
        public final boolean isServiceData32Bit(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // The length check comes first, so an empty array returns false without reading index
            // 0. A 5-byte array starting with 32 passes with empty data, while a 4-byte array
            // fails.
            return data.length >= dataOffset && data[typeOffset] == adType;
        }

        /**
         * Relies on isServiceData32Bit being called first so that the UUID bytes exist.
         */
        public final ServiceData32BitAdField parseServiceData32Bit(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // For a 7-byte input, the UUID takes bytes 1 to 4 and the service data gets the last
            // two bytes.
            ServiceUuid uuid = new ServiceUuid(DoubleListUtils.copyRange(data, uuidOffset, uuidOffset + uuidLength));
            byte[] serviceData = DoubleListUtils.copyRange(data, dataOffset, data.length);
            return new ServiceData32BitAdField(uuid, serviceData);
        }
    }
}
