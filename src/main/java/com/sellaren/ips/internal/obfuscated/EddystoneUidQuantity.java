/*
 * Pairs an EddystoneUidQuantityId with the reporting device's model, manufacturer and OS, and
 * converts it to and from JSON. Writing goes through the nested adapter. The adapter emits the id
 * under the field eddystoneUidQuantityId, then lets Quantity.QuantityAdapter append the device
 * fields. Reading runs the other way: readField keeps the id and hands every other field name to
 * the inner QuantityAdapter. validate then checks that the id is present, and build assembles the
 * object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class EddystoneUidQuantity extends Quantity {
    private final EddystoneUidQuantityId eddystoneUidId;

    /** Current beacon id */
    public final EddystoneUidQuantityId getEddystoneUidId() {
        return eddystoneUidId;
    }

    /**
     * Both the id and deviceOs must be non-null, because the Kotlin checks throw on null. Model
     * and manufacturer may be null.
     */
    public EddystoneUidQuantity(EddystoneUidQuantityId eddystoneUidId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(deviceModel, deviceManufacturer, deviceOs);
        Intrinsics.checkNotNullParameter(eddystoneUidId, "eddystoneUidQuantityId");
        Intrinsics.checkNotNullParameter(deviceOs, "deviceOs");
        this.eddystoneUidId = eddystoneUidId;
    }

    /**
     * Carries no device details and sets the OS to DeviceOs.UNDEFINED. Quantity.forIdentifier
     * creates objects this way.
     */
    public EddystoneUidQuantity(EddystoneUidQuantityId eddystoneUidId) {
        this(eddystoneUidId, null, null, DeviceOs.UNDEFINED);
    }

    @Override
    public UidDataPair toBeacon(SerializationId uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        // Pairs the caller's serialization id with this quantity.
        return new UidDataPair(uid, this);
    }

    @Override
    public BeaconIdentity getId() {
        return eddystoneUidId;
    }

    @Override
    public void write(JsonWriter2 jg) throws IOException {
        Intrinsics.checkNotNullParameter(jg, "jg");
        // A new adapter is made on each call, so no read state is shared between writes.
        new EddystoneUidQuantity.EddystoneUidQuantityAdapter().write(jg, this);
    }

    public static final class EddystoneUidQuantityAdapter extends JsonTypeAdapter {
        /**
         * Holds the id read by readField until build runs. It stays null until the
         * eddystoneUidQuantityId field has been seen.
         */
        private EddystoneUidQuantityId eddystoneUidId;
        /**
         * Collects the device fields that this adapter does not recognise itself.
         */
        private final Quantity.QuantityAdapter quantity = new Quantity.QuantityAdapter();
        private final String fieldName = "eddystoneUidQuantityId";

        public EddystoneUidQuantity.EddystoneUidQuantityAdapter newBuilder() {
            return new EddystoneUidQuantity.EddystoneUidQuantityAdapter();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        @Override
        public JsonModel createResult() {
            return build();
        }

        public EddystoneUidQuantity build() {
            EddystoneUidQuantityId eddystoneUidQuantityId = this.eddystoneUidId;
            // Fails here when no id was read, so createResult on a fresh adapter throws instead of
            // returning an empty object.
            if (eddystoneUidQuantityId == null) {
                Intrinsics.throwNpe();
            }

            String deviceModel = this.quantity.getDeviceModel();
            String deviceManufacturer = this.quantity.getDeviceManufacturer();
            DeviceOs deviceOs = this.quantity.getDeviceOs();
            // deviceOs must have been read. The inner adapter leaves it null when the field is
            // absent, and then this check throws.
            Intrinsics.checkNotNullExpressionValue(deviceOs, "quantityBuilder.deviceOs");
            return new EddystoneUidQuantity(eddystoneUidQuantityId, deviceModel, deviceManufacturer, deviceOs);
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws IOException {
            this.write(jg, (EddystoneUidQuantity)obj);
        }

        public void write(JsonWriter2 jg, EddystoneUidQuantity obj) throws IOException {
            Intrinsics.checkNotNullParameter(jg, "jg");
            Intrinsics.checkNotNullParameter(obj, "obj");
            (new EddystoneUidQuantityId.EddystoneUidQuantityIdAdapter()).writeNamedValue(jg, (JsonModel)obj.getEddystoneUidId(), this.fieldName);
            this.quantity.write(jg, (Quantity)obj);
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws ServiceException, JsonException, IOException {
            Intrinsics.checkNotNullParameter(namefield, "namefield");
            Intrinsics.checkNotNullParameter(jp, "jp");
            // Returns true when the field was consumed. It returns false only when the name
            // matches neither the id field nor a device field, so the caller can treat it as
            // unknown.
            if (Intrinsics.areEqual(this.fieldName, namefield)) {
                this.eddystoneUidId = (EddystoneUidQuantityId)(new EddystoneUidQuantityId.EddystoneUidQuantityIdAdapter()).readObject(jp);
            } else if (!this.quantity.readField(namefield, jp)) {
                return false;
            }

            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // The id is required. The device fields go to QuantityAdapter.validate, which accepts
            // any of them being missing.
            if (this.eddystoneUidId == null) {
                StringBuilder message = new StringBuilder();
                message.append("field ");
                message.append(this.fieldName);
                message.append(" is missing");
                throw new MissingFieldException(message.toString());
            } else {
                this.quantity.validate();
            }
        }
    }
}
