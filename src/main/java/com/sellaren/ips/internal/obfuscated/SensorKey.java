/*
 * Wraps key bytes with copies on the way in and out, and compares keys by content.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

/**
 * The AES key of one sensor (beacon), kept as raw bytes.
 */
public class SensorKey {
   private final byte[] key;

   public SensorKey(byte[] key) {
      // Copying means later changes to the caller's array do not affect this key.
      this.key = key.clone();
   }

   public final byte[] getKey() {
      // getKey and getBytes each return a fresh copy, so callers cannot change the stored bytes.
      return this.key.clone();
   }

   public final byte[] getBytes() {
      return this.key.clone();
   }

   public boolean equals(Object other) {
      // Keys with equal bytes are equal and share a hash code, so they work as map keys.
      return other instanceof SensorKey && Arrays.equals(this.key, ((SensorKey)other).key);
   }

   public int hashCode() {
      return Arrays.hashCode(this.key);
   }
}
