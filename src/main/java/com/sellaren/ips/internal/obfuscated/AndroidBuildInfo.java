/*
 * Holds one snapshot of Android build properties in public mutable fields and serializes it as an
 * ANDROID_BUILD record. toJson and Adapter.write both lead into Adapter.writeBuild, which emits
 * the 23 fields under snake_case keys in a fixed order. Adapter.readField maps those same keys
 * back onto the adapter's own instance, and createResult hands that instance out. equals and
 * hashCode cover the same 23 fields, so two snapshots match only when every string, the SDK int
 * and the time all match.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Android OS information container.
 */
@SuppressWarnings("PMD")
public class AndroidBuildInfo implements LogEndTimeRecord {

    /* used with Build constants */
    public String id;
    public String display;
    public String product;
    public String device;
    public String board;
    public String cpuAbi;
    public String cpuAbi2;
    public String manufacturer;
    public String brand;
    public String model;
    public String bootloader;
    public String hardware;
    public String serial;
    /* used by Build.VERSION constants */
    public String versionIncremental;
    public String versionRelease;
    /**
     * This is the only int field: it is written with writeIntField and read with getIntValue,
     * while the fields around it go through text.
     */
    public int versionSdkInt;
    public String versionCodename;
    /* used by Build constants */
    public String type;
    public String tags;
    public String fingerprint;
    /**
     * This is the only long field: it is written with writeLongField, read with getLongValue, and
     * folded into hashCode by XOR of its high and low halves.
     */
    public long time;
    public String user;
    public String host;

    /**
     * Returns the same constant for every instance, whatever its field values.
     */
    @Override
    public AndroidEventType getRecordType() {
        return AndroidEventType.ANDROID_BUILD;
    }

    /**
     * Builds a fresh Adapter on each call and uses only its writeBuild, so the adapter's own
     * internal instance plays no part in serialization. Writer exceptions propagate unchanged.
     */
    @Override
    public void toJson(JsonWriter2 jsonWriter) throws IOException, PayloadItem {
        new AndroidBuildInfo.Adapter().writeBuild(jsonWriter, this);
    }

    /**
     * The exact-class check via getClass means a subclass instance never equals a plain
     * AndroidBuildInfo, even with identical fields. Each string is compared null-safely: two nulls
     * match, but null against a value does not. Fields are checked alphabetically, and the first
     * mismatch returns false.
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
        AndroidBuildInfo other = (AndroidBuildInfo) obj;
        if (board == null) {
            if (other.board != null) {
                return false;
            }
        } else if (!board.equals(other.board)) {
            return false;
        }
        if (bootloader == null) {
            if (other.bootloader != null) {
                return false;
            }
        } else if (!bootloader.equals(other.bootloader)) {
            return false;
        }
        if (brand == null) {
            if (other.brand != null) {
                return false;
            }
        } else if (!brand.equals(other.brand)) {
            return false;
        }
        if (cpuAbi == null) {
            if (other.cpuAbi != null) {
                return false;
            }
        } else if (!cpuAbi.equals(other.cpuAbi)) {
            return false;
        }
        if (cpuAbi2 == null) {
            if (other.cpuAbi2 != null) {
                return false;
            }
        } else if (!cpuAbi2.equals(other.cpuAbi2)) {
            return false;
        }
        if (device == null) {
            if (other.device != null) {
                return false;
            }
        } else if (!device.equals(other.device)) {
            return false;
        }
        if (display == null) {
            if (other.display != null) {
                return false;
            }
        } else if (!display.equals(other.display)) {
            return false;
        }
        if (fingerprint == null) {
            if (other.fingerprint != null) {
                return false;
            }
        } else if (!fingerprint.equals(other.fingerprint)) {
            return false;
        }
        if (hardware == null) {
            if (other.hardware != null) {
                return false;
            }
        } else if (!hardware.equals(other.hardware)) {
            return false;
        }
        if (host == null) {
            if (other.host != null) {
                return false;
            }
        } else if (!host.equals(other.host)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (manufacturer == null) {
            if (other.manufacturer != null) {
                return false;
            }
        } else if (!manufacturer.equals(other.manufacturer)) {
            return false;
        }
        if (model == null) {
            if (other.model != null) {
                return false;
            }
        } else if (!model.equals(other.model)) {
            return false;
        }
        if (product == null) {
            if (other.product != null) {
                return false;
            }
        } else if (!product.equals(other.product)) {
            return false;
        }
        if (serial == null) {
            if (other.serial != null) {
                return false;
            }
        } else if (!serial.equals(other.serial)) {
            return false;
        }
        if (tags == null) {
            if (other.tags != null) {
                return false;
            }
        } else if (!tags.equals(other.tags)) {
            return false;
        }
        // time is a primitive long, so plain != is enough here; versionSdkInt is compared the same
        // way at the end.
        if (time != other.time) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        if (user == null) {
            if (other.user != null) {
                return false;
            }
        } else if (!user.equals(other.user)) {
            return false;
        }
        if (versionCodename == null) {
            if (other.versionCodename != null) {
                return false;
            }
        } else if (!versionCodename.equals(other.versionCodename)) {
            return false;
        }
        if (versionIncremental == null) {
            if (other.versionIncremental != null) {
                return false;
            }
        } else if (!versionIncremental.equals(other.versionIncremental)) {
            return false;
        }
        if (versionRelease == null) {
            if (other.versionRelease != null) {
                return false;
            }
        } else if (!versionRelease.equals(other.versionRelease)) {
            return false;
        }
        return versionSdkInt == other.versionSdkInt;
    }

    /**
     * Mixes the same 23 fields, in the same alphabetical order as equals, so equal objects always
     * get equal hashes. A null string contributes 0, and int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (board == null ? 0 : board.hashCode());
        result = prime * result + (bootloader == null ? 0 : bootloader.hashCode());
        result = prime * result + (brand == null ? 0 : brand.hashCode());
        result = prime * result + (cpuAbi == null ? 0 : cpuAbi.hashCode());
        result = prime * result + (cpuAbi2 == null ? 0 : cpuAbi2.hashCode());
        result = prime * result + (device == null ? 0 : device.hashCode());
        result = prime * result + (display == null ? 0 : display.hashCode());
        result = prime * result + (fingerprint == null ? 0 : fingerprint.hashCode());
        result = prime * result + (hardware == null ? 0 : hardware.hashCode());
        result = prime * result + (host == null ? 0 : host.hashCode());
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (manufacturer == null ? 0 : manufacturer.hashCode());
        result = prime * result + (model == null ? 0 : model.hashCode());
        result = prime * result + (product == null ? 0 : product.hashCode());
        result = prime * result + (serial == null ? 0 : serial.hashCode());
        result = prime * result + (tags == null ? 0 : tags.hashCode());
        // Folds the 64-bit time into 32 bits by XOR of its halves. For example, time = 0x100000001
        // gives 0x100000001 ^ 0x1 = 0x100000000, which casts to int 0.
        result = prime * result + (int) (time ^ (time >>> 32));
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (user == null ? 0 : user.hashCode());
        result = prime * result + (versionCodename == null ? 0 : versionCodename.hashCode());
        result = prime * result + (versionIncremental == null ? 0 : versionIncremental.hashCode());
        result = prime * result + (versionRelease == null ? 0 : versionRelease.hashCode());
        result = prime * result + versionSdkInt;
        return result;
    }

    /**
     * Labels follow the JSON key spelling (cpu_abi, version_sdk_int) rather than the Java field
     * names, and null fields print as the text null.
     */
    @Override
    public String toString() {
        return "AndroidOSBuild [id=" + id + ", display=" + display + ", product=" + product + ", device=" + device + ", board=" + board + ", cpu_abi="
                + cpuAbi + ", cpu_abi2=" + cpuAbi2 + ", manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model + ", bootloader="
                + bootloader + ", hardware=" + hardware + ", serial=" + serial + ", version_incremental=" + versionIncremental + ", version_release="
                + versionRelease + ", version_sdk_int=" + versionSdkInt + ", version_codename=" + versionCodename + ", type=" + type + ", tags=" + tags
                + ", fingerprint=" + fingerprint + ", time=" + time + ", user=" + user + ", host=" + host + "]";
    }

    /**
     * Works in both directions: writing reads fields from whichever instance is passed in, while
     * reading fills the single instance this adapter owns. Take a fresh adapter from newAdapter
     * for each document, so that separate reads don't overwrite the same object.
     */
    public static class Adapter extends JsonTypeAdapter {

        /**
         * Created empty along with the adapter, so every String starts null and versionSdkInt and
         * time start at 0. Keys absent from the input keep those defaults.
         */
        private AndroidBuildInfo build = new AndroidBuildInfo();

        /**
         * Returns the live instance, not a snapshot, so later readField calls on this adapter
         * still change the object the caller holds.
         */
        public AndroidBuildInfo getBuild() throws JsonException {
            return build;
        }

        /**
         * No field is required, so an empty or partial object passes and yields nulls and zeros
         * for whatever was absent.
         */
        @Override
        public void validate() throws MissingFieldException {
            // nothing to do
        }

        /**
         * Casts without checking, so passing any other JsonModel type throws ClassCastException.
         */
        @Override
        public void write(JsonWriter2 jsonWriter, JsonModel jsonModel) throws IOException, PayloadItem {
            writeBuild(jsonWriter, (AndroidBuildInfo) jsonModel);
        }

        /**
         * Emits only field entries and no object start or end, so they land inside whatever object
         * the writer has open. The order here fixes the key order of the output, but readField
         * accepts keys in any order.
         */
        public void writeBuild(JsonWriter2 jsonWriter, AndroidBuildInfo build) throws IOException, PayloadItem {

            jsonWriter.writeStringField("id", build.id);
            jsonWriter.writeStringField("display", build.display);
            jsonWriter.writeStringField("product", build.product);
            jsonWriter.writeStringField("device", build.device);
            jsonWriter.writeStringField("board", build.board);
            jsonWriter.writeStringField("cpu_abi", build.cpuAbi);
            jsonWriter.writeStringField("cpu_abi2", build.cpuAbi2);
            jsonWriter.writeStringField("manufacturer", build.manufacturer);
            jsonWriter.writeStringField("brand", build.brand);
            jsonWriter.writeStringField("model", build.model);
            jsonWriter.writeStringField("bootloader", build.bootloader);
            jsonWriter.writeStringField("hardware", build.hardware);
            jsonWriter.writeStringField("serial", build.serial);
            jsonWriter.writeStringField("version_incremental", build.versionIncremental);
            jsonWriter.writeStringField("version_release", build.versionRelease);
            jsonWriter.writeIntField("version_sdk_int", build.versionSdkInt);
            jsonWriter.writeStringField("version_codename", build.versionCodename);
            jsonWriter.writeStringField("type", build.type);
            jsonWriter.writeStringField("tags", build.tags);
            jsonWriter.writeStringField("fingerprint", build.fingerprint);
            jsonWriter.writeLongField("time", build.time);
            jsonWriter.writeStringField("user", build.user);
            jsonWriter.writeStringField("host", build.host);
        }

        /**
         * Matches the key case-sensitively against the same 23 names writeBuild uses, and returns
         * true once it has consumed a value. A repeated key overwrites the earlier value.
         */
        @Override
        public boolean readField(String name, JsonReader2 jsonReader) throws RequestException, IOException, JsonException, ServiceException {
            if ("id".equals(name)) {
                build.id = jsonReader.getText();
            } else if ("display".equals(name)) {
                build.display = jsonReader.getText();
            } else if ("product".equals(name)) {
                build.product = jsonReader.getText();
            } else if ("device".equals(name)) {
                build.device = jsonReader.getText();
            } else if ("board".equals(name)) {
                build.board = jsonReader.getText();
            } else if ("cpu_abi".equals(name)) {
                build.cpuAbi = jsonReader.getText();
            } else if ("cpu_abi2".equals(name)) {
                build.cpuAbi2 = jsonReader.getText();
            } else if ("manufacturer".equals(name)) {
                build.manufacturer = jsonReader.getText();
            } else if ("brand".equals(name)) {
                build.brand = jsonReader.getText();
            } else if ("model".equals(name)) {
                build.model = jsonReader.getText();
            } else if ("bootloader".equals(name)) {
                build.bootloader = jsonReader.getText();
            } else if ("hardware".equals(name)) {
                build.hardware = jsonReader.getText();
            } else if ("serial".equals(name)) {
                build.serial = jsonReader.getText();
            } else if ("version_incremental".equals(name)) {
                build.versionIncremental = jsonReader.getText();
            } else if ("version_release".equals(name)) {
                build.versionRelease = jsonReader.getText();
            } else if ("version_sdk_int".equals(name)) {
                // Numeric keys use the typed getters, so version_sdk_int and time are read as
                // numbers rather than as text.
                build.versionSdkInt = jsonReader.getIntValue();
            } else if ("version_codename".equals(name)) {
                build.versionCodename = jsonReader.getText();
            } else if ("type".equals(name)) {
                build.type = jsonReader.getText();
            } else if ("tags".equals(name)) {
                build.tags = jsonReader.getText();
            } else if ("fingerprint".equals(name)) {
                build.fingerprint = jsonReader.getText();
            } else if ("time".equals(name)) {
                build.time = jsonReader.getLongValue();
            } else if ("user".equals(name)) {
                build.user = jsonReader.getText();
            } else if ("host".equals(name)) {
                build.host = jsonReader.getText();
            } else {
                // For an unrecognised key, false tells the caller this adapter did not consume the
                // value, and build is left untouched.
                return false;
            }
            return true;
        }

        /**
         * Returns a fresh adapter with its own empty instance, so each parse starts from defaults
         * instead of from the previous result.
         */
        @Override
        public JsonTypeAdapter<AndroidBuildInfo> newAdapter() {
            return new Adapter();
        }

        /**
         * Returns the same instance on every call, not a copy.
         */
        @Override
        public JsonModel createResult() throws JsonException {
            return getBuild();
        }
    }
}
