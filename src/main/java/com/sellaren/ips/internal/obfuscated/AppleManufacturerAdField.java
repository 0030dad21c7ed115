/*
 * Manufacturer-specific field whose company id is fixed to the two bytes in appleCompanyId, so
 * only the payload is supplied. AdFieldParser builds it for records with that id that do not parse
 * as an IBeaconAdField.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppleManufacturerAdField extends ManufacturerSpecificAdField {
    private static final byte[] appleCompanyId = {76, 0};
    public static final Companion companion2 = new Companion(null);

    public AppleManufacturerAdField(byte[] data) {
        super(appleCompanyId, data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public static final byte[] appleCompanyId() {
        return appleCompanyId;
    }

    public String toString() {
        return "AppleManufacturerSpecificData(data=" + HexStringKt.toHexString(getData()) + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final byte[] getAppleCompanyId() {
            return AppleManufacturerAdField.appleCompanyId();
        }
    }
}
