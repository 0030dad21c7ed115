/*
 * Holds one battery reading, a timestamp plus integer readings, two optional Boolean flags and a
 * technology string, and converts it to and from JSON. The nested builder is the JSON adapter: its
 * writeValue emits every field, its readField fills nullable holders one key at a time, its
 * validate requires every field except the two Boolean flags, and its createResult builds the
 * immutable value. createResult unboxes the Integer holders into int parameters, so it depends on
 * validate having passed first.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Objects;

public final class AndroidBatteryStatus implements JsonModel {
    /**
     * Sent over JSON as a long count of milliseconds under the key "timeInMillis1970" and rebuilt
     * from that long when read.
     */
    private final Timestamp time;
    private final int status;
    private final int health;
    /**
     * Boolean objects rather than primitives so they can be null: the adapter leaves them out of
     * the JSON when null and validate does not require them.
     */
    private final Boolean present;
    private final int level;
    private final Boolean batteryLow;
    private final int scale;
    private final int iconSmall;
    private final int plugged;
    private final int voltage;
    private final int temperature;
    private final String technology;

    /**
     * Stores every argument as given with no checks, so the object fields, including technology,
     * may be null here.
     */
    public AndroidBatteryStatus(Timestamp time, int status, int health, Boolean present, int level,
            Boolean batteryLow, int scale, int iconSmall, int plugged, int voltage, int temperature,
            String technology) {
        this.time = time;
        this.status = status;
        this.health = health;
        this.present = present;
        this.level = level;
        this.batteryLow = batteryLow;
        this.scale = scale;
        this.iconSmall = iconSmall;
        this.plugged = plugged;
        this.voltage = voltage;
        this.temperature = temperature;
        this.technology = technology;
    }

    public final Timestamp getTime() {
        return time;
    }

    public final int getStatus() {
        return status;
    }

    public final int getHealth() {
        return health;
    }

    public final Boolean getPresent() {
        return present;
    }

    public final int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        // Identity gives true at once; otherwise the other object must be an AndroidBatteryStatus
        // with all twelve fields equal, using Objects.equals for the four object fields so two
        // nulls count as equal.
        if (this != o) {
            if (o instanceof AndroidBatteryStatus) {
                AndroidBatteryStatus that = (AndroidBatteryStatus) o;
                if (Objects.equals(time, that.time) && status == that.status && health == that.health
                        && Objects.equals(present, that.present) && level == that.level
                        && Objects.equals(batteryLow, that.batteryLow) && scale == that.scale
                        && iconSmall == that.iconSmall && plugged == that.plugged && voltage == that.voltage
                        && temperature == that.temperature && Objects.equals(technology, that.technology)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final Boolean getBatteryLow() {
        return batteryLow;
    }

    public final int getScale() {
        return scale;
    }

    public final int getIconSmall() {
        return iconSmall;
    }

    @Override
    public int hashCode() {
        // Folds each field in declaration order as result * 31 + fieldHash, with 0 for a null
        // object, covering the same fields as equals so equal objects hash alike; for example a
        // null time and status 2 give 2 before health is folded in as 2 * 31 + health.
        int result = (((time != null ? time.hashCode() : 0) * 31 + status) * 31 + health) * 31;
        result = ((result + (present != null ? present.hashCode() : 0)) * 31 + level) * 31;
        result = ((((((result + (batteryLow != null ? batteryLow.hashCode() : 0)) * 31 + scale) * 31 + iconSmall) * 31
                + plugged) * 31 + voltage) * 31 + temperature) * 31;
        return result + (technology != null ? technology.hashCode() : 0);
    }

    public final int getPlugged() {
        return plugged;
    }

    public final int getVoltage() {
        return voltage;
    }

    public final int getTemperature() {
        return temperature;
    }

    public final String getTechnology() {
        return technology;
    }

    @Override
    public String toString() {
        return "AndroidBatteryStatus(time=" + time + ", status=" + status + ", health=" + health + ", present="
                + present + ", level=" + level + ", batteryLow=" + batteryLow + ", scale=" + scale + ", iconSmall="
                + iconSmall + ", plugged=" + plugged + ", voltage=" + voltage + ", temperature=" + temperature
                + ", technology=" + technology + ")";
    }

    /**
     * newAdapter returns a fresh builder, so the holders below belong to one parse and are not
     * shared with other reads.
     */
    public static final class AndroidBatteryStatusBuilder extends JsonTypeAdapter<AndroidBatteryStatus> {
        /**
         * Wrapper types so that null means the key has not been read yet, which validate checks.
         */
        private Timestamp time;
        private Integer status;
        private Integer health;
        private Boolean present;
        private Integer level;
        private Boolean batteryLow;
        private Integer scale;
        private Integer iconSmall;
        private Integer plugged;
        private Integer voltage;
        private Integer temperature;
        private String technology;

        @Override
        public AndroidBatteryStatus createResult() {
            // Auto-unboxing of a null Integer here would throw NullPointerException, which is why
            // validate must reject missing ints before this runs.
            return new AndroidBatteryStatus(time, status, health, present, level, batteryLow, scale, iconSmall,
                    plugged, voltage, temperature, technology);
        }

        @Override
        public void writeValue(JsonWriter2 jg, AndroidBatteryStatus obj) throws IOException {
            // Needs a non-null time; the millisecond value written here is the same long that
            // readField passes to new Timestamp.
            jg.writeField("timeInMillis1970", obj.getTime().getMillis());
            jg.writeField("status", obj.getStatus());
            jg.writeField("health", obj.getHealth());
            // A null flag writes no key at all, and a missing key reads back as null, so the value
            // survives a round trip.
            Boolean present = obj.getPresent();
            if (present != null) {
                jg.writeField("present", present.booleanValue());
            }
            jg.writeField("level", obj.getLevel());
            Boolean batteryLow = obj.getBatteryLow();
            if (batteryLow != null) {
                jg.writeField("batteryLow", batteryLow.booleanValue());
            }
            jg.writeField("scale", obj.getScale());
            jg.writeField("iconSmall", obj.getIconSmall());
            jg.writeField("plugged", obj.getPlugged());
            jg.writeField("voltage", obj.getVoltage());
            jg.writeField("temperature", obj.getTemperature());
            jg.writeField("technology", obj.getTechnology());
        }

        @Override
        public boolean readField(String namefield0, JsonReader2 jp) throws IOException {
            // Each known key sets exactly one holder and returns true; an unknown key returns
            // false and changes nothing, and a repeated key overwrites the earlier value. A null
            // name throws NullPointerException from the string switch.
            switch (namefield0) {
                case "technology":
                    technology = jp.readString();
                    break;
                case "timeInMillis1970":
                    time = new Timestamp(jp.readLong());
                    break;
                case "iconSmall":
                    iconSmall = jp.readInt();
                    break;
                case "health":
                    health = jp.readInt();
                    break;
                case "status":
                    status = jp.readInt();
                    break;
                case "plugged":
                    plugged = jp.readInt();
                    break;
                case "present":
                    present = jp.readBoolean();
                    break;
                case "level":
                    level = jp.readInt();
                    break;
                case "scale":
                    scale = jp.readInt();
                    break;
                case "temperature":
                    temperature = jp.readInt();
                    break;
                case "voltage":
                    voltage = jp.readInt();
                    break;
                case "batteryLow":
                    batteryLow = jp.readBoolean();
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void validate() {
            // Checks run in a fixed order and the first missing field is the one reported; present
            // and batteryLow are not checked because they may be absent.
            try {
                if (time == null) {
                    throw new MissingFieldException("timeInMillis1970 field is missing");
                }
                if (status == null) {
                    throw new MissingFieldException("status field is missing");
                }
                if (health == null) {
                    throw new MissingFieldException("health field is missing");
                }
                if (level == null) {
                    throw new MissingFieldException("level field is missing");
                }
                if (scale == null) {
                    throw new MissingFieldException("scale field is missing");
                }
                if (iconSmall == null) {
                    throw new MissingFieldException("iconSmall field is missing");
                }
                if (plugged == null) {
                    throw new MissingFieldException("plugged field is missing");
                }
                if (voltage == null) {
                    throw new MissingFieldException("voltage field is missing");
                }
                if (temperature == null) {
                    throw new MissingFieldException("temperature field is missing");
                }
                if (technology == null) {
                    throw new MissingFieldException("technology field is missing");
                }
            } catch (Throwable thrown) {
                // Rethrows the caught exception object unchanged rather than wrapping it, so a
                // MissingFieldException reaches the caller as itself even though validate declares
                // no exceptions.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public JsonTypeAdapter<AndroidBatteryStatus> newAdapter() {
            return new AndroidBatteryStatusBuilder();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
