/*
 * Immutable value describing a device's OS and whether it has an accelerometer, gyroscope,
 * magnetometer and barometer. All five fields are set once in the constructor and all five take
 * part in equals, hashCode and toString, though getters exist only for the OS, gyroscope and
 * barometer.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceConfiguration {
   private final DeviceOs deviceOs;
   private final boolean hasAccelerometer;
   private final boolean hasGyro;
   private final boolean hasMagnetometer;
   private final boolean hasBarometer;

   public final DeviceOs getDeviceOs() {
      return this.deviceOs;
   }

   public final boolean hasGyro() {
      return this.hasGyro;
   }

   public final boolean hasBarometer() {
      return this.hasBarometer;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DeviceConfiguration) {
            DeviceConfiguration configuration = (DeviceConfiguration)other;
            // deviceOs is compared with equals and the four flags directly; all five must match.
            if (Intrinsics.areEqual(this.deviceOs, configuration.deviceOs) && this.hasAccelerometer == configuration.hasAccelerometer && this.hasGyro == configuration.hasGyro && this.hasMagnetometer == configuration.hasMagnetometer && this.hasBarometer == configuration.hasBarometer) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order, adding 1 for each true flag and multiplying by 31
      // between steps; an OS hash of 1 with every flag true gives 954305.
      int result = (this.deviceOs != null ? this.deviceOs.hashCode() : 0) * 31;
      result = (result + (this.hasAccelerometer ? 1 : 0)) * 31;
      result = (result + (this.hasGyro ? 1 : 0)) * 31;
      result = (result + (this.hasMagnetometer ? 1 : 0)) * 31;
      return result + (this.hasBarometer ? 1 : 0);
   }

   @Override
   public String toString() {
      return "DeviceConfiguration(deviceOs=" + this.deviceOs + ", hasAccelerometer=" + this.hasAccelerometer + ", hasGyro=" + this.hasGyro + ", hasMagnetometer=" + this.hasMagnetometer + ", hasBarometer=" + this.hasBarometer + ")";
   }

   /**
    * deviceOs must be non-null; each flag is required, with no default.
    */
   public DeviceConfiguration(DeviceOs deviceOs, boolean hasAccelerometer, boolean hasGyro, boolean hasMagnetometer, boolean hasBarometer) {
      Intrinsics.checkParameterIsNotNull(deviceOs, "deviceOs");
      this.deviceOs = deviceOs;
      this.hasAccelerometer = hasAccelerometer;
      this.hasGyro = hasGyro;
      this.hasMagnetometer = hasMagnetometer;
      this.hasBarometer = hasBarometer;
   }
}
