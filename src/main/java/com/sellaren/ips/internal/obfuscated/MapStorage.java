/*
 * Declares the local map store: a table of stored versions, per-key file lookup, refresh, cache
 * clearing, deletion, and two observable streams, one of untyped updates and one of MapEvent
 * values marking a map key as Started or Failed. Defaults.resetActiveRetries supplies the default
 * argument for resetActiveRetries: when bit 0 of mask is set, on is replaced with false before the
 * storage is called, and a non-null superCall is rejected with UnsupportedOperationException.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Map;

public interface MapStorage {
    final class Defaults {

        public static void resetActiveRetries(MapStorage storage, boolean on, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetActiveRetries");
            } else {
                // Example: mask 1 with on true calls resetActiveRetries(false); mask 0 passes on
                // unchanged; mask 2 also passes it unchanged because only bit 0 is tested.
                if ((mask & 1) != 0) {
                    on = false;
                }

                storage.resetActiveRetries(on);
            }
        }
    }

    public abstract static class MapEvent {
        private final String mapKey;

        private MapEvent(String mapKey) {
            this.mapKey = mapKey;
        }

        /**
         * The marker argument is ignored; this public constructor only forwards to the private one
         * so the nested event classes can call it.
         */
        public MapEvent(String mapKey, DefaultConstructorMarker marker) {
            this(mapKey);
        }

        public static final class Failed extends MapStorage.MapEvent {

            private final Exception cause;

            public Failed(String mapKey, Exception e) {
                super(mapKey, null);
                Intrinsics.checkNotNullParameter(mapKey, "mapKey");
                Intrinsics.checkNotNullParameter(e, "exception");

                this.cause = e;
            }
        }

        public static final class Started extends MapStorage.MapEvent {

            public Started(String mapKey) {
                super(mapKey, null);
                Intrinsics.checkNotNullParameter(mapKey, "mapKey");
            }
        }


    }

    Map<String, String> getMapVersions();

    void clearCache();

    void refresh();

    void resetActiveRetries(boolean on);

    File getMapFile(String mapKey);

    Observable<Object> getUpdates();

    Observable<MapEvent> getEvents();

    void deleteMap(String mapKey);
}
