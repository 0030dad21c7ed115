/*
 * Records that a location came from a Sellaren map, identified by a required map key and an
 * optional map version id, and serializes both as JSON string fields. The source kind is fixed, so
 * equality and hashing depend on the two strings. The nested JsonAdapter collects fields through
 * readField, validate rejects input without mapKey, and build creates the instance.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SdkOutputSellarenLocationSource implements SdkOutput {
    private final LocationSourceType source;
    private final String mapKey;
    private final String mapVersionId;

    public SdkOutputSellarenLocationSource(String mapKey, String mapVersionId) {
        // Only mapKey is checked; mapVersionId may be null.
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        this.mapKey = mapKey;
        this.mapVersionId = mapVersionId;
        this.source = LocationSourceType.SellarenLocationSource;
    }

    @Override
    public LocationSourceType getSource() {
        return this.source;
    }

    @Override
    public void writeTo(JsonWriter2 jg) throws IOException {
        Intrinsics.checkNotNullParameter(jg, "jg");
        new JsonAdapter().write(jg, this);
    }

    public final String getMapKey() {
        return this.mapKey;
    }

    public final String getMapVersionId() {
        return this.mapVersionId;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SdkOutputSellarenLocationSource) {
                final SdkOutputSellarenLocationSource that = (SdkOutputSellarenLocationSource) object;
                if (Intrinsics.areEqual((Object) this.mapKey, (Object) that.mapKey)) {
                    if (Intrinsics.areEqual((Object) this.mapVersionId, (Object) that.mapVersionId)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String mapKey = this.mapKey;
        int hashCode;
        if (mapKey != null) {
            hashCode = mapKey.hashCode();
        } else {
            hashCode = 0;
        }
        final String mapVersionId = this.mapVersionId;
        // Combines the two string hashes with multiplier 31; for example hashes 2 and 5 give 2 *
        // 31 + 5 = 67, and a null version id counts as 0.
        return hashCode * 31 + ((mapVersionId != null) ? mapVersionId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SdkOutputSellarenLocationSource(mapKey=" + this.mapKey + ", mapVersionId=" + this.mapVersionId + ")";
    }

    public static final class JsonAdapter extends JsonTypeAdapter {
        private String mapKey;
        private String mapVersionId;

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel p1) throws IOException {
            this.write(jg, (SdkOutputSellarenLocationSource) p1);
        }

        public void write(JsonWriter2 jg, SdkOutputSellarenLocationSource obj)
                throws IOException {
            Intrinsics.checkNotNullParameter(jg, "jg");
            Intrinsics.checkNotNullParameter(obj, "obj");
            jg.writeStringField("mapKey", obj.getMapKey());
            // A null version id is left out rather than written, so the output holds only mapKey;
            // reading that back leaves mapVersionId null, giving an equal instance.
            if (obj.getMapVersionId() != null) {
                jg.writeStringField("mapVersionId", obj.getMapVersionId());
            }
        }

        @Override
        public boolean readField(String namefield0, JsonReader2 jp)
                throws IOException {
            Intrinsics.checkNotNullParameter(namefield0, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            // The hash selects a case and equals confirms it, so an unrelated name with a matching
            // hash returns false.
            switch (namefield0.hashCode()) {
                case -1258286569: {
                    if (!namefield0.equals("mapVersionId")) {
                        return false;
                    }
                    // A repeated field replaces the earlier value.
                    this.mapVersionId = jp.getText();
                    return true;
                }
                case -1081396381: {
                    if (!namefield0.equals("mapKey")) {
                        return false;
                    }
                    this.mapKey = jp.getText();
                    return true;
                }
                default: {
                    // Other names return false and change no state.
                    return false;
                }
            }
        }

        @Override
        public void validate() {
            String mapKey = this.mapKey;
            // mapVersionId is not checked, since it is optional here and in the constructor.
            if (mapKey == null) {
                // the exception is checked, so it is rethrown without being declared
                throw rethrow(new MissingFieldException("mapKey field is missing"));
            }
        }

        @Override
        public JsonTypeAdapter<SdkOutputSellarenLocationSource> newAdapter() {
            return new JsonAdapter();
        }

        @Override
        public JsonModel createResult() {
            return build();
        }

        public SdkOutputSellarenLocationSource build() {
            String string = this.mapKey;
            if (string == null) {
                // Throws a null-pointer exception if no mapKey was read; calling validate first
                // gives MissingFieldException instead.
                Intrinsics.throwNpe();
            }
            return new SdkOutputSellarenLocationSource(string, this.mapVersionId);
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
