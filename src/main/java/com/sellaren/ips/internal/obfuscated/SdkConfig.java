/*
 * Mutable holder for the context values attached to each log message: map keys, customer id,
 * device id and SDK version. Every setter and the four-argument constructor reject null, and the
 * no-argument constructor fills every field with "<unknown>".
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class SdkConfig {
   private List<String> mapKeys;
   private String customerId;
   private String deviceId;
   private String sdkVersion;

   public final List<String> getMapKeys() {
      return this.mapKeys;
   }

   /**
    * The list is stored by reference, so later changes to the caller's list show up in messages
    * built afterwards.
    */
   public final void setMapKeys(List<String> mapKeys) {
      Intrinsics.checkParameterIsNotNull(mapKeys, "<set-?>");
      this.mapKeys = mapKeys;
   }

   public final String getCustomerId() {
      return this.customerId;
   }

   public final void setCustomerId(String customerId) {
      Intrinsics.checkParameterIsNotNull(customerId, "<set-?>");
      this.customerId = customerId;
   }

   public final String getDeviceId() {
      return this.deviceId;
   }

   public final void setDeviceId(String deviceId) {
      Intrinsics.checkParameterIsNotNull(deviceId, "<set-?>");
      this.deviceId = deviceId;
   }

   public final String getSdkVersion() {
      return this.sdkVersion;
   }

   public final void setSdkVersion(String sdkVersion) {
      Intrinsics.checkParameterIsNotNull(sdkVersion, "<set-?>");
      this.sdkVersion = sdkVersion;
   }

   public SdkConfig() {
      // Mask 15 is binary 1111 and sets all four bits, so mapKeys becomes a one-element list
      // holding "<unknown>" and the three strings become "<unknown>".
      this(null, null, null, null, 15, null);
   }

   public SdkConfig(List<String> mapKeys, String customerId, String deviceId, String sdkVersion) {
      Intrinsics.checkParameterIsNotNull(mapKeys, "mapKeys");
      Intrinsics.checkParameterIsNotNull(customerId, "customerId");
      Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
      Intrinsics.checkParameterIsNotNull(sdkVersion, "sdkVersion");
      this.mapKeys = mapKeys;
      this.customerId = customerId;
      this.deviceId = deviceId;
      this.sdkVersion = sdkVersion;
   }

   // Each set bit of the mask replaces the matching argument with "<unknown>".
   public SdkConfig(List mapKeys, String customerId, String deviceId, String sdkVersion, int mask, DefaultConstructorMarker marker) {
      // For example, mask 6 (binary 0110) keeps mapKeys and sdkVersion as passed and replaces
      // customerId and deviceId.
      this((mask & 1) != 0 ? CollectionsKt.listOf("<unknown>") : mapKeys, (mask & 2) != 0 ? "<unknown>" : customerId, (mask & 4) != 0 ? "<unknown>" : deviceId,
            (mask & 8) != 0 ? "<unknown>" : sdkVersion);
   }
}
