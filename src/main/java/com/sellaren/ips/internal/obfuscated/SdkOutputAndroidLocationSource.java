/*
 * Records that a location came from an Android location provider, identified by provider name, and
 * serializes it as a single JSON string field. The source kind is fixed to AndroidLocationSource,
 * so equality and hashing depend on the provider name alone. The nested JsonAdapter rebuilds an
 * instance: readField collects providerName, validate rejects input that lacked it, and build
 * creates the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SdkOutputAndroidLocationSource implements SdkOutput {
    private final LocationSourceType source;
    private final String providerName;

    public SdkOutputAndroidLocationSource(String providerName) {
        // Rejects a null name by throwing, so every instance holds a non-null provider name.
        Intrinsics.checkNotNullParameter(providerName, "providerName");
        this.providerName = providerName;
        this.source = LocationSourceType.AndroidLocationSource;
    }

    @Override
    public LocationSourceType getSource() {
        return this.source;
    }

    @Override
    public void writeTo(JsonWriter2 jg) throws IOException {
        Intrinsics.checkNotNullParameter(jg, "jg");
        // A fresh adapter is enough, since write reads only the given object and none of the
        // adapter's fields.
        new JsonAdapter().write(jg, this);
    }

    public final String getProviderName() {
        return this.providerName;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SdkOutputAndroidLocationSource) {
                final SdkOutputAndroidLocationSource that = (SdkOutputAndroidLocationSource) object;
                if (Intrinsics.areEqual((Object) this.providerName, (Object) that.providerName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String providerName = this.providerName;
        return (providerName != null) ? providerName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SdkOutputAndroidLocationSource(providerName=" + this.providerName + ")";
    }

    public static final class JsonAdapter extends JsonTypeAdapter {
        /**
         * Filled by readField; stays null until a providerName field is read.
         */
        private String providerName;

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel p1) throws IOException {
            this.write(jg, (SdkOutputAndroidLocationSource) p1);
        }

        public void write(JsonWriter2 jg, SdkOutputAndroidLocationSource obj)
                throws IOException {
            Intrinsics.checkNotNullParameter(jg, "jg");
            Intrinsics.checkNotNullParameter(obj, "obj");
            jg.writeStringField("providerName", obj.getProviderName());
        }

        @Override
        public boolean readField(String namefield0, JsonReader2 jp)
                throws IOException {
            Intrinsics.checkNotNullParameter(namefield0, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            // The hash selects a case and equals confirms it, so a different name that shares the
            // hash returns false.
            switch (namefield0.hashCode()) {
                case -419261412: {
                    if (!namefield0.equals("providerName")) {
                        return false;
                    }
                    // Stores the current token's text; a repeated field overwrites the earlier
                    // value.
                    this.providerName = jp.getText();
                    return true;
                }
                default: {
                    // Unrecognised names return false and leave the adapter unchanged.
                    return false;
                }
            }
        }

        @Override
        public void validate() {
            String providerName = this.providerName;
            // Only an absent field fails here; an empty string passes.
            if (providerName == null) {
                // the exception is checked, so it is rethrown without being declared
                throw rethrow(new MissingFieldException("providerName field is missing"));
            }
        }

        @Override
        public JsonTypeAdapter<SdkOutputAndroidLocationSource> newAdapter() {
            return new JsonAdapter();
        }

        @Override
        public JsonModel createResult() {
            return build();
        }

        public SdkOutputAndroidLocationSource build() {
            String string = this.providerName;
            if (string == null) {
                // Throws a null-pointer exception if build runs before any providerName was read;
                // calling validate first reports MissingFieldException instead.
                Intrinsics.throwNpe();
            }
            return new SdkOutputAndroidLocationSource(string);
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
