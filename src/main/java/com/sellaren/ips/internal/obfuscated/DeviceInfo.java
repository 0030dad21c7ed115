/*
 * Describes one device with eight values fixed at construction, and converts it to and from JSON
 * through the nested Builder. On reading, readField collects each known key into the builder's
 * fields, validate requires all eight to be present, and createResult constructs a new DeviceInfo
 * from them. On writing, writeDeviceInfo emits the same eight keys one per line. It turns
 * sdkVersion into text via toString and the two enums into their value strings, which readField
 * parses back with new Version and fromValue.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Phone/device information.
 */
public class DeviceInfo implements JsonModel {

    /**
     * These fields have no setters and are assigned only in the constructor, but because they are
     * protected, subclasses and same-package code can still change them.
     */
    protected String deviceId;
    protected Version sdkVersion;
    protected String phoneManufacturer;
    protected String phoneModel;
    protected String phoneProduct;
    protected String phoneFingerprint;
    protected AppType appType;
    protected DeviceOs deviceOs;

    /**
     * Stores each argument as given, nulls included. Missing values are rejected only by
     * Builder.validate, before build is called.
     */
    public DeviceInfo(String deviceId, Version sdkVersion, String phoneManufacturer, String phoneModel, String phoneProduct, String phoneFingerprint,
            AppType appType, DeviceOs deviceOs) {

        this.deviceId = deviceId;
        this.sdkVersion = sdkVersion;
        this.phoneManufacturer = phoneManufacturer;
        this.phoneModel = phoneModel;
        this.phoneProduct = phoneProduct;
        this.phoneFingerprint = phoneFingerprint;
        this.appType = appType;
        this.deviceOs = deviceOs;
    }

    /**
     * @return the SDK version
     */
    public Version getSdkVersion() {
        return sdkVersion;
    }

    /**
     * @return the phone manufacturer
     */
    public String getPhoneManufacturer() {
        return phoneManufacturer;
    }

    /**
     * @return the phone model
     */
    public String getPhoneModel() {
        return phoneModel;
    }

    /**
     * @return the phone product
     */
    public String getPhoneProduct() {
        return phoneProduct;
    }

    /**
     * @return the phone fingerprint
     */
    public String getPhoneFingerprint() {
        return phoneFingerprint;
    }

    /**
     * @return the appType
     */
    public AppType getAppType() {
        return appType;
    }

    public DeviceOs getDeviceOs() {
        return deviceOs;
    }

    /**
     * Uses the exact-class, null-safe pattern for the strings and the version. The two enum fields
     * are compared with != because each enum constant is a single instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        if (appType != other.appType) {
            return false;
        }
        if (deviceId == null) {
            if (other.deviceId != null) {
                return false;
            }
        } else if (!deviceId.equals(other.deviceId)) {
            return false;
        }
        if (deviceOs != other.deviceOs) {
            return false;
        }
        if (phoneFingerprint == null) {
            if (other.phoneFingerprint != null) {
                return false;
            }
        } else if (!phoneFingerprint.equals(other.phoneFingerprint)) {
            return false;
        }
        if (phoneManufacturer == null) {
            if (other.phoneManufacturer != null) {
                return false;
            }
        } else if (!phoneManufacturer.equals(other.phoneManufacturer)) {
            return false;
        }
        if (phoneModel == null) {
            if (other.phoneModel != null) {
                return false;
            }
        } else if (!phoneModel.equals(other.phoneModel)) {
            return false;
        }
        if (phoneProduct == null) {
            if (other.phoneProduct != null) {
                return false;
            }
        } else if (!phoneProduct.equals(other.phoneProduct)) {
            return false;
        }
        if (sdkVersion == null) {
            if (other.sdkVersion != null) {
                return false;
            }
        } else if (!sdkVersion.equals(other.sdkVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Enum hashCode is identity-based, so appType and deviceOs make this hash differ between JVM
     * runs even for equal objects. Within one run it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (appType == null ? 0 : appType.hashCode());
        result = prime * result + (deviceId == null ? 0 : deviceId.hashCode());
        result = prime * result + (deviceOs == null ? 0 : deviceOs.hashCode());
        result = prime * result + (phoneFingerprint == null ? 0 : phoneFingerprint.hashCode());
        result = prime * result + (phoneManufacturer == null ? 0 : phoneManufacturer.hashCode());
        result = prime * result + (phoneModel == null ? 0 : phoneModel.hashCode());
        result = prime * result + (phoneProduct == null ? 0 : phoneProduct.hashCode());
        result = prime * result + (sdkVersion == null ? 0 : sdkVersion.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfo [deviceId=" + deviceId + ", sdkVersion=" + sdkVersion + ", phoneManufacturer=" + phoneManufacturer + ", phoneModel=" + phoneModel
                + ", phoneProduct=" + phoneProduct + ", phoneFingerprint=" + phoneFingerprint + ", appType=" + appType + ", deviceOs=" + deviceOs + "]";
    }

    /**
     * A mutable accumulator that serves as both reader and writer. Its package-private fields
     * start null so that validate can tell which keys never arrived.
     */
    public static class Builder extends JsonTypeAdapter {

        String deviceId = null;
        Version sdkVersion = null;
        String phoneManufacturer = null;
        String phoneModel = null;
        String phoneProduct = null;
        String phoneFingerprint = null;
        AppType appType = null;
        DeviceOs deviceOs = null;

        /**
         * Does no checking itself, so callers that skip validate can get a DeviceInfo full of
         * nulls.
         */
        public DeviceInfo build() throws JsonException {
            return new DeviceInfo(deviceId, sdkVersion, phoneManufacturer, phoneModel, phoneProduct, phoneFingerprint, appType, deviceOs);
        }

        @Override
        public void write(JsonWriter2 jsonWriter, JsonModel jsonModel) throws IOException, PayloadItem {
            writeDeviceInfo(jsonWriter, (DeviceInfo) jsonModel);
        }

        /**
         * Writes a raw newline between entries so the output has one field per line. It opens no
         * object itself, so the entries go into whatever object the writer has open.
         */
        public void writeDeviceInfo(JsonWriter2 jsonWriter, DeviceInfo deviceInfo) throws IOException, PayloadItem {
            jsonWriter.writeStringField("deviceId", deviceInfo.deviceId);
            jsonWriter.writeRaw("\n");
            // sdkVersion, appType and deviceOs are dereferenced here, so writing a DeviceInfo with
            // any of them null throws NullPointerException. For a read to restore the version, new
            // Version(String) must accept the text that Version.toString produces.
            jsonWriter.writeStringField("sdkVersion", deviceInfo.sdkVersion.toString());
            jsonWriter.writeRaw("\n");
            jsonWriter.writeStringField("phoneManufacturer", deviceInfo.phoneManufacturer);
            jsonWriter.writeRaw("\n");
            jsonWriter.writeStringField("phoneModel", deviceInfo.phoneModel);
            jsonWriter.writeRaw("\n");
            jsonWriter.writeStringField("phoneProduct", deviceInfo.phoneProduct);
            jsonWriter.writeRaw("\n");
            jsonWriter.writeStringField("phoneFingerprint", deviceInfo.phoneFingerprint);
            jsonWriter.writeRaw("\n");
            // Enums are written as their value strings, as read back by fromValue.
            jsonWriter.writeStringField("appType", deviceInfo.appType.getValue());
            jsonWriter.writeRaw("\n");
            // The value string can differ from the constant name: DeviceOs.ASSET_TAG is written as
            // ASSET-TAG.
            jsonWriter.writeStringField("deviceOs", deviceInfo.deviceOs.getValue());
        }

        /**
         * Matches keys case-sensitively. Each known key overwrites its builder field, so a
         * repeated key keeps its last value; any other key returns false.
         */
        @Override
        public boolean readField(String name, JsonReader2 jsonReader) throws RequestException, IOException, JsonException {
            if ("deviceId".equals(name)) {
                deviceId = jsonReader.getText();
                return true;
            }

            if ("sdkVersion".equals(name)) {
                sdkVersion = new Version(jsonReader.getText());
                return true;
            }

            if ("phoneManufacturer".equals(name)) {
                phoneManufacturer = jsonReader.getText();
                return true;
            }

            if ("phoneModel".equals(name)) {
                phoneModel = jsonReader.getText();
                return true;
            }

            if ("phoneProduct".equals(name)) {
                phoneProduct = jsonReader.getText();
                return true;
            }

            if ("phoneFingerprint".equals(name)) {
                phoneFingerprint = jsonReader.getText();
                return true;
            }

            if ("appType".equals(name)) {
                // fromValue compares ignoring case, so "sdk" reads as SDK. An unknown or null text
                // throws IllegalArgumentException out of readField, since no constant's value
                // equalsIgnoreCase null.
                appType = AppType.fromValue(jsonReader.getText());
                return true;
            }

            if ("deviceOs".equals(name)) {
                deviceOs = DeviceOs.fromValue(jsonReader.getText());
                return true;
            }

            return false;
        }

        /**
         * Checks run in a fixed order and throw at the first null, so each call reports only one
         * missing field even when several are absent.
         */
        @Override
        public void validate() throws MissingFieldException {

            if (deviceId == null) {
                throw new MissingFieldException("userId/deviceId field is missing");
            }

            if (sdkVersion == null) {
                throw new MissingFieldException("sdkVersion field is missing");
            }

            if (phoneManufacturer == null) {
                throw new MissingFieldException("phoneManufacturer field is missing");
            }

            if (phoneModel == null) {
                throw new MissingFieldException("phoneModel field is missing");
            }

            if (phoneProduct == null) {
                throw new MissingFieldException("phoneProduct field is missing");
            }

            if (phoneFingerprint == null) {
                throw new MissingFieldException("phoneFingerprint field is missing");
            }

            if (appType == null) {
                throw new MissingFieldException("appType field is missing");
            }

            if (deviceOs == null) {
                throw new MissingFieldException("deviceOs field is missing");
            }
        }

        public Builder newBuilder() {
            return new Builder();
        }

        /**
         * Delegates to newBuilder, so each parse gets an empty builder.
         */
        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        /**
         * Constructs a new DeviceInfo on every call, unlike AndroidBuildInfo.Adapter, which hands
         * back the same instance.
         */
        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
