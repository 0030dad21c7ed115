/*
 * Transmit-power structure of exactly two bytes: type 10, then a signed power value.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TxPowerAdField implements AdField {
    public static final Companion companion = new Companion(null);
    private final int txPower;

    public TxPowerAdField(int txPower2) {
        this.txPower = txPower2;
    }

    public String toString() {
        return "TxPowerAdField(txPower=" + this.txPower + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isTxPower(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            return data.length == 2 && data[0] == 10;
        }

        /**
         * Reads data[1] without checking, so isTxPower must have passed first. The byte widens to
         * int with its sign, so 0xC4 gives -60, not 196.
         */
        public final TxPowerAdField parseTxPower(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            return new TxPowerAdField(data[1]);
        }
    }
}
