package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * Interface to notify listeners when a new map should be used for finding the position.
 */
public interface PositioningMapSource<TKey> {

    Observable<KeyAndPositioningMapData<TKey>> observeMapData();

    /**
     * Notify the source about an incoming scan. If the scan contains information which should
     * make it switch the current map provider, a new {@link PositioningMapData} is published
     * in the observable returned by {@link #observeMapData()}.
     *
     * @param radioScan new radio scan
     */
    void handleScan(PositioningResult radioScan);

    /**
     * Publishes map keys.
     */
    Observable<TKey> observeMapKeys();

    /**
     * Used to communicate the key together with the data
     */
    final class KeyAndPositioningMapData<TKey> {
        private final TKey key;

        private final PositioningMapData data;

        public final TKey getKey() {
            return this.key;
        }

        public final PositioningMapData getData() {
            return this.data;
        }

        public KeyAndPositioningMapData(TKey key, PositioningMapData data) {
            // The data must not be null, but the key may be null.
            Intrinsics.checkNotNullParameter(data, "data");
            this.key = key;
            this.data = data;
        }

        /**
         * Returns the same value as getKey().
         */
        public final TKey getKeyAlias() {
            return this.key;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof KeyAndPositioningMapData) {
                    KeyAndPositioningMapData other = (KeyAndPositioningMapData) obj;
                    if (Intrinsics.areEqual(this.key, other.key) && Intrinsics.areEqual(this.data, other.data)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            TKey key = this.key;
            // A null key contributes 0 to the hash.
            int result = (key != null ? key.hashCode() : 0) * 31;
            PositioningMapData data = this.data;
            return result + (data != null ? data.hashCode() : 0);
        }

        public String toString() {
            return "KeyAndPositioningMapData(key=" + this.key + ", data=" + this.data + ")";
        }
    }
}
