/*
 * Holds service UUID bytes with copies on the way in and out, and compares them by content so
 * equal UUIDs work as map keys.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

/**
 * A Bluetooth service UUID as the bytes found in advertising data (16-bit UUIDs are two bytes,
 * least significant first).
 */
public final class ServiceUuid {
   private final byte[] bytes;

   public ServiceUuid(byte[] bytes) {
      // Copying means later changes to the caller's array do not affect this UUID.
      this.bytes = bytes.clone();
   }

   public final byte[] getBytes() {
      return this.bytes.clone();
   }

   public final int size() {
      // The size is 2 for a 16-bit UUID and 4 for the 32-bit ones that ServiceData32BitAdField
      // builds.
      return this.bytes.length;
   }

   public boolean equals(Object other) {
      // Equality ignores how each array was obtained and compares only the byte contents.
      return other instanceof ServiceUuid && Arrays.equals(this.bytes, ((ServiceUuid)other).bytes);
   }

   public int hashCode() {
      return Arrays.hashCode(this.bytes);
   }

   public String toString() {
      return "ServiceUuid(" + ByteUtils.toHex(this.bytes) + ")";
   }
}
